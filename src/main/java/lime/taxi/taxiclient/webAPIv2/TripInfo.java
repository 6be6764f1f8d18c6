/*
 * Trip summary with its identifier, end time, money amounts, distance, duration, addresses and
 * route points. Only coords can be set from code; every other field is filled by field access, as
 * a JSON mapper does, or keeps its default of null or 0.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.Date;
import java.util.List;

public class TripInfo {

    private String refid;
    private Date endtime;
    /**
     * The amounts are primitive doubles, so a value that was never filled reads as 0, which cannot
     * be told apart from a real zero.
     */
    private double cost;
    private double costWithoutBonus;
    private double couponValue;
    private double bonusPaySum;
    private double bonusAccSum;
    private double balanceBonus;
    private double distance;
    private double time;
    private List<ShortAddressInfo> addressList;
    private List<Point> coords;

    public TripInfo() {
    }

    public String getRefid() {
        return refid;
    }

    public Date getEndtime() {
        return endtime;
    }

    public double getCost() {
        return cost;
    }

    public double getCostWithoutBonus() {
        return costWithoutBonus;
    }

    public double getCouponValue() {
        return couponValue;
    }

    public double getBonusPaySum() {
        return bonusPaySum;
    }

    public double getBonusAccSum() {
        return bonusAccSum;
    }

    public double getBalanceBonus() {
        return balanceBonus;
    }

    public double getDistance() {
        return distance;
    }

    public double getTime() {
        return time;
    }

    public List<ShortAddressInfo> getAddressList() {
        return addressList;
    }

    public List<Point> getCoords() {
        return coords;
    }

    /**
     * Stores the given list by reference, so later changes to that list show through getCoords.
     */
    public void setCoords(List<Point> coords) {
        this.coords = coords;
    }
}
