package lime.taxi.key.lib.comm.payment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import lime.taxi.taxiclient.webAPIv2.CardBindInfo;

public final class PaymentTypeCard extends PaymentType {
    private final boolean withBonus;
    private final Long couponId;
    private final CardBindInfo cardBindInfo;

    public final boolean getWithBonus() {
        return this.withBonus;
    }

    public final Long getCouponId() {
        return this.couponId;
    }

    public final CardBindInfo getCardBindInfo() {
        return this.cardBindInfo;
    }

    public PaymentTypeCard(boolean withBonus, Long couponId, CardBindInfo cardBindInfo) {
        this.withBonus = withBonus;
        this.couponId = couponId;
        this.cardBindInfo = cardBindInfo;
    }

    @Override
    public boolean equals(Object other) {
        String otherBindingId = null;
        if (!(other instanceof PaymentTypeCard)) {
            return false;
        }
        // withBonus and couponId must match, with two null coupons counting as equal.
        if (this.withBonus == ((PaymentTypeCard) other).withBonus
                && ((this.couponId != null && this.couponId.equals(((PaymentTypeCard) other).couponId))
                        || (this.couponId == null && ((PaymentTypeCard) other).couponId == null))) {
            String bindingId;
            CardBindInfo cardBindInfo = this.cardBindInfo;
            if (cardBindInfo != null) {
                bindingId = cardBindInfo.getBindingId();
            } else {
                bindingId = null;
            }
            CardBindInfo cardBindInfo2 = ((PaymentTypeCard) other).cardBindInfo;
            if (cardBindInfo2 != null) {
                otherBindingId = cardBindInfo2.getBindingId();
            }
            // If neither side has card info, they are equal at this point. Otherwise the binding
            // ids decide.
            if (!StringsKt.equals(bindingId, otherBindingId, false)
                    && (this.cardBindInfo != null || ((PaymentTypeCard) other).cardBindInfo != null)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public PaymentTypeCard() {
        // Mask 7 sets all three bits, giving withBonus false, couponId null and cardBindInfo null.
        this(false, null, null, 7, null);
    }

    // Constructor with default values; bits of defaultsMask mark the parameters to replace with defaults
    public PaymentTypeCard(boolean withBonus, Long couponId, CardBindInfo cardBindInfo, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 resets withBonus, bit 2 resets couponId and bit 4 resets cardBindInfo. For
        // example, 2 keeps withBonus and cardBindInfo and drops couponId.
        this((defaultsMask & 1) != 0 ? false : withBonus,
                (defaultsMask & 2) != 0 ? null : couponId,
                (defaultsMask & 4) != 0 ? null : cardBindInfo);
    }
}
