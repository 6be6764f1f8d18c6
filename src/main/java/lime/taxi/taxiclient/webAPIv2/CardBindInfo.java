/*
 * Describes one bound card and derives two values from it: a short display form of the masked
 * number, and whether its month has passed.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CardBindInfo {

    private String bindingId;
    private String maskedPan;
    // card expiry month as "yyyyMM"
    private String expiryDate;

    public CardBindInfo() {
    }

    public String getBindingId() {
        return bindingId;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String formattedPan() {
        if (maskedPan == null) {
            return "";
        }
        // Keeps the digits only, then the last four: "12** **** 5678" gives "**** 5678"; fewer
        // than four digits returns the raw text.
        String digits = maskedPan.replaceAll("[^0-9]", "");
        if (digits.length() < 4) {
            return maskedPan;
        }
        return "**** " + digits.substring(digits.length() - 4);
    }

    public boolean expired() {
        if (expiryDate == null || !expiryDate.matches("\\d{6}")) {
            return false;
        }
        String now = new SimpleDateFormat("yyyyMM").format(new Date());
        // Equal-length yyyyMM strings sort like the months they encode, so only an earlier month
        // counts as expired, never the current one.
        return expiryDate.compareTo(now) < 0;
    }
}
