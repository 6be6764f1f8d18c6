package lime.taxi.key.lib.dao.addressbase;

/**
 * An address detail a user can add to a building or place, e.g. "подъезд 1".
 */
public class AddressDetail {

    private final int idx;
    private final String name;

    public AddressDetail(int idx, String name) {
        this.idx = idx;
        this.name = name;
    }

    public int getIdx() {
        return idx;
    }

    public String getName() {
        return name;
    }
}
