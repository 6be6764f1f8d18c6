/*
 * Response listing bound cards; unknown JSON properties are ignored, and an absent list stays null
 * rather than empty.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespCardBinds {

    /** The user's cards bound at the bank. */
    private List<CardBindInfo> cardBindList;

    public ParamRespCardBinds() {
    }

    public List<CardBindInfo> getCardBindList() {
        return cardBindList;
    }
}
