/*
 * A selectable trip feature with a name, comment, cost and a changeable Boolean value; createCopy
 * builds a list of separate instances, so values can be set on the copies without touching the
 * source entries.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FeatureInfo {

    private String name;
    private String comment;
    private BigDecimal cost;
    /**
     * Boxed, so besides true and false it can be null.
     */
    private Boolean value;

    public FeatureInfo() {
    }

    /**
     * Copies the four references; String, BigDecimal and Boolean are immutable, so sharing them
     * between copies is harmless.
     */
    private FeatureInfo(FeatureInfo other) {
        this.name = other.name;
        this.comment = other.comment;
        this.cost = other.cost;
        this.value = other.value;
    }

    public static List<FeatureInfo> createCopy(List<FeatureInfo> features) {
        // A null list gives null, and null entries stay null in place: [a, null] yields [copy of
        // a, null].
        if (features == null) {
            return null;
        }
        List<FeatureInfo> copy = new ArrayList<>(features.size());
        for (FeatureInfo feature : features) {
            copy.add(feature == null ? null : new FeatureInfo(feature));
        }
        return copy;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public Boolean getValue() {
        return value;
    }

    public void setValue(Boolean value) {
        this.value = value;
    }
}
