package lime.taxi.key.lib.comm.payment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import lime.taxi.taxiclient.webAPIv2.CardBindInfo;

public final class PaymentTypeCard extends PaymentType {
    private final boolean withBouns;
    private final Long couponId;
    private final CardBindInfo cardBindInfo;

    public final boolean getWithBouns() {
        return this.withBouns;
    }

    public final Long getCouponId() {
        return this.couponId;
    }

    public final CardBindInfo getCardBindInfo() {
        return this.cardBindInfo;
    }

    public PaymentTypeCard(boolean withBouns, Long couponId, CardBindInfo cardBindInfo) {
        this.withBouns = withBouns;
        this.couponId = couponId;
        this.cardBindInfo = cardBindInfo;
    }

    @Override
    public boolean equals(Object other) {
        String str = null;
        if (!(other instanceof PaymentTypeCard)) {
            return false;
        }
        // withBouns and couponId must match, with two null coupons counting as equal.
        if (this.withBouns == ((PaymentTypeCard) other).withBouns
                && ((this.couponId != null && this.couponId.equals(((PaymentTypeCard) other).couponId))
                        || (this.couponId == null && ((PaymentTypeCard) other).couponId == null))) {
            String str2;
            CardBindInfo cardBindInfo = this.cardBindInfo;
            if (cardBindInfo != null) {
                str2 = cardBindInfo.getBindingId();
            } else {
                str2 = null;
            }
            CardBindInfo cardBindInfo2 = ((PaymentTypeCard) other).cardBindInfo;
            if (cardBindInfo2 != null) {
                str = cardBindInfo2.getBindingId();
            }
            // If neither side has card info, they are equal at this point. Otherwise the binding
            // ids decide.
            if (!StringsKt.equals(str2, str, false)
                    && (this.cardBindInfo != null || ((PaymentTypeCard) other).cardBindInfo != null)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public PaymentTypeCard() {
        // Mask 7 sets all three bits, giving withBouns false, couponId null and cardBindInfo null.
        this(false, null, null, 7, null);
    }

    // Constructor with default values; bits of i mark the parameters to replace with defaults
    public PaymentTypeCard(boolean z, Long l, CardBindInfo cardBindInfo, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 resets withBouns, bit 2 resets couponId and bit 4 resets cardBindInfo. For
        // example, i = 2 keeps z and cardBindInfo and drops l.
        this((i & 1) != 0 ? false : z,
                (i & 2) != 0 ? (Long) null : l,
                (i & 4) != 0 ? (CardBindInfo) null : cardBindInfo);
    }
}
