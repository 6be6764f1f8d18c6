/*
 * A coupon's idx and nominal; the idx is a Long and may be null.
 */
package lime.taxi.taxiclient.webAPIv2;

public class CouponInfo {

    private Long idx;
    private double nominal;

    public CouponInfo() {
    }

    public Long getIdx() {
        return idx;
    }

    public double getNominal() {
        return nominal;
    }
}
