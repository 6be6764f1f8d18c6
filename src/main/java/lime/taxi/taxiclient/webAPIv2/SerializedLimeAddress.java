/*
 * Abstract base for addresses identified by an integer index plus a free-text comment, both fixed
 * at construction; subclasses differ only in their type tag.
 */
package lime.taxi.taxiclient.webAPIv2;

public abstract class SerializedLimeAddress extends SerializedAddress {

    private final int idx;
    private final String comment;

    protected SerializedLimeAddress(int idx, String comment) {
        this.idx = idx;
        this.comment = comment;
    }

    public int getIdx() {
        return idx;
    }

    public String getComment() {
        return comment;
    }
}
