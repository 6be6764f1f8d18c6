package lime.taxi.key.lib.ngui.address;

import lime.taxi.key.lib.dao.addressbase.BaseAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;

/**
 * An address from the Lime address base (city, building or place) that can carry a free-text
 * comment, for example an entrance.
 */
public abstract class Commentable extends Address {

    protected String comment;

    /**
     * True when the comment is neither null nor empty.
     */
    public boolean hasComment() {
        return comment != null && comment.length() > 0;
    }

    public String getComment() {
        return comment;
    }

    /**
     * The address-base record behind this address (a City, Building or Place).
     */
    public abstract BaseAddress getBaseAddress();

    /**
     * A Lime address always serializes to a SerializedLimeAddress (its idx and comment).
     */
    @Override
    public abstract SerializedLimeAddress getSerializedAddress();
}
