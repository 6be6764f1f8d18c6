/*
 * Client state read through getters: the canBecomeFriend flag, the bonus sum and the
 * refInviterCode; there are no setters.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ClientInfo {

    private boolean canBecomeFriend;
    private double bonusSum;
    private String refInviterCode;

    public ClientInfo() {
    }

    public boolean getCanBecomeFriend() {
        return canBecomeFriend;
    }

    public double getBonusSum() {
        return bonusSum;
    }

    public String getRefInviterCode() {
        return refInviterCode;
    }
}
