/*
 * Carries the bonus-payment state as a flag and three texts; no code here assigns the fields, so
 * an unfilled instance reports false and null strings.
 */
package lime.taxi.taxiclient.webAPIv2;

public class BonusInfo {

    private boolean bonusPayEnabled;
    private String bonusPayInfo;
    private String bonusPayErrorMsg;
    private String bonusAccInfo;

    public BonusInfo() {
    }

    public boolean getBonusPayEnabled() {
        return bonusPayEnabled;
    }

    public String getBonusPayInfo() {
        return bonusPayInfo;
    }

    public String getBonusPayErrorMsg() {
        return bonusPayErrorMsg;
    }

    public String getBonusAccInfo() {
        return bonusAccInfo;
    }
}
