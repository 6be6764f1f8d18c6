/*
 * Decides which promo screen, if any, to show next. It works from a fixed list of steps, the
 * current config's bonus and coupon flags, and the last shown step index and time kept in
 * Settings.PromoSettings. nextPromoStep walks forward from the last shown index and skips
 * ineligible steps. It returns a step only when that step's delay in days since the previous show
 * has passed, and then saves the new index and time. suppressPromo moves the schedule near its
 * end.
 */
package lime.taxi.key.lib.service;

import android.app.Activity;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.ngui.frmInputPromoCode;
import lime.taxi.key.lib.ngui.frmInviteFriends;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

/**
 * Инкапсулирует логику расписания рекламных активити на клиенте
 */

public class PromoScheduler {

    /**
     * Index order is the schedule, and each delay counts days since the previous shown step: after
     * the promo code step, invites follow at 1, 8, 8, 8 and 30 days.
     */
    private static PromoStep[] m_steps = {
            new PromoCodeStep(0),
            // эти промо показываем только те которые дают конфиг
            new InviteFriendsStep(1),
            new InviteFriendsStep(8),
            new InviteFriendsStep(8),
            new InviteFriendsStep(8),
            new InviteFriendsStep(30)
    };

    private static ErrorLogger logger = ErrorLogger.getInstance();

    public static PromoStep nextPromoStep() {
        logger.init();
        Settings settings = Session.getInstance().getSettings();
        // When bonuses or coupons are on and a promo code is saved, a fresh code step is returned
        // without reading or updating the schedule.
        if ((settings.getCurrentConfig().isBonusEnabled() || settings.getCurrentConfig().isCouponEnabled()) && settings.getPromoCode() != null)
            return new PromoCodeStep(0);
        else {
            // With a config that has both bonuses and coupons off, the stored schedule is reset
            // through savePromoSettings(null) and nothing is shown.
            if (!(settings.getCurrentConfig() == null || settings.getCurrentConfig().isBonusEnabled() || settings.getCurrentConfig().isCouponEnabled())) {
                settings.savePromoSettings(null);
                return null;
            }

            int currentNum;

            Settings.PromoSettings ps = settings.getPromoSettings();
            // With no recorded show the index starts at -1, so the first increment tries index 0.
            if (ps.fromShowLastNum == null)
                currentNum = -1;
            else
                currentNum = ps.fromShowLastNum;
            while (true) {
                ++currentNum;
                if (currentNum >= m_steps.length) {
                    logger.info("end of schedule");
                    return null;
                }


                PromoStep step = m_steps[currentNum];
                // Ineligible steps are passed over for this call only; the saved index is not
                // moved past them.
                if (!step.isEligible()) {
                    continue;
                }

                logger.info("currentNum=" + currentNum);
                boolean firstShow = true;
                if (ps.formShowLastDate != null) {
                    logger.info("formShowLastDate=" + ps.formShowLastDate);
                    logger.info("delayBeforeShowInDays=" + step.delayDays);
                    logger.info("formShowLastDate+delayBeforeShowInDays=" + (ps.formShowLastDate + step.delayDays * 24 * 3600000L));
                    logger.info("currentTimeMillis=" + System.currentTimeMillis());
                    // delayDays * 24 * 3600000L is the delay in milliseconds: 8 days is 691200000
                    // ms, so after a step shown at T the next one is allowed only after T +
                    // 691200000.
                    firstShow = ps.formShowLastDate + step.delayDays * 24 * 3600000L < System.currentTimeMillis();
                }
                // Only a shown step advances the saved index and time; when the delay has not
                // passed, null is returned and the same step is tried again on the next call.
                if (firstShow) {
                    ps.formShowLastDate = System.currentTimeMillis();
                    ps.fromShowLastNum = currentNum;
                    settings.savePromoSettings();
                    return step;
                } else
                    return null;
            }
        }
    }

    /**
     * устанавливает расписание так чтобы никакие приглашения на време не показывались
     */
    public static void suppressPromo() {
        logger.init();
        Settings settings = Session.getInstance().getSettings();
        if (!(settings.getCurrentConfig() == null || settings.getCurrentConfig().isBonusEnabled() || settings.getCurrentConfig().isCouponEnabled())) {
            return;
        }

        Settings.PromoSettings ps = settings.getPromoSettings();
        // Marks the next-to-last step as just shown, so the next candidate is the final 30-day
        // invite and nothing appears for 30 days.
        ps.fromShowLastNum = m_steps.length - 2;
        ps.formShowLastDate = System.currentTimeMillis();
        settings.savePromoSettings();
    }

    public static abstract class PromoStep {
        /**
         * Minimum number of days since the previously shown step; activityClass is the screen this
         * step stands for.
         */
        public int delayDays;
        public Class<? extends Activity> activityClass;

        public PromoStep(int delayDays, Class<? extends Activity> activityClass) {
            this.delayDays = delayDays;
            this.activityClass = activityClass;
        }

        public boolean isEligible() {
            return true;
        }
    }

    /**
     * шаг с приглашением ввести промо код
     */
    public static class PromoCodeStep extends PromoStep {

        public PromoCodeStep(int delayDays) {
            super(delayDays, frmInputPromoCode.class);
        }

        @Override
        public boolean isEligible() {
            ParamRespConfig config = Session.getInstance().getSettings().getCurrentConfig();
            // Requires bonuses or coupons on, a bonus info reference, and a client that can become
            // a friend; invite steps drop the last condition.
            return (config.isBonusEnabled() || config.isCouponEnabled()) && config.getBonusInfoRef() != null && config.getClientInfo().getCanBecomeFriend();
        }
    }

    /**
     * шаг с приглашением друзей
     */
    public static class InviteFriendsStep extends PromoStep {

        public InviteFriendsStep(int delayDays) {
            super(delayDays, frmInviteFriends.class);
        }

        @Override
        public boolean isEligible() {
            ParamRespConfig config = Session.getInstance().getSettings().getCurrentConfig();
            return (config.isBonusEnabled() || config.isCouponEnabled()) && config.getBonusInfoRef() != null;
        }
    }

}
