/*
 * Read-only holder of three referral-bonus texts, the inviter info and an invite's subject and
 * body; an unfilled instance returns null from every getter.
 */
package lime.taxi.taxiclient.webAPIv2;

public class BonusInfoRef {

    private String refBonusInviterInfo;
    private String refBonusInviteInfoSubj;
    private String refBonusInviteInfoBody;

    public BonusInfoRef() {
    }

    public String getRefBonusInviterInfo() {
        return refBonusInviterInfo;
    }

    public String getRefBonusInviteInfoSubj() {
        return refBonusInviteInfoSubj;
    }

    public String getRefBonusInviteInfoBody() {
        return refBonusInviteInfoBody;
    }
}
