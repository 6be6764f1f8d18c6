package lime.taxi.key.lib.dao.addressbase;

/**
 * A place category (cafe, station...). abbrs holds the words a user may type for it; iconfilename
 * names a PlaceCategory constant.
 */
public class PlacesCat {

    private final int idx;
    private final String name;
    private final String abbrs;
    private final String iconfilename;

    public PlacesCat(int idx, String name, String abbrs, String iconfilename) {
        this.idx = idx;
        this.name = name;
        this.abbrs = abbrs;
        this.iconfilename = iconfilename;
    }

    public int getIdx() {
        return idx;
    }

    public String getName() {
        return name;
    }

    public String getAbbrs() {
        return abbrs;
    }

    public String getIconfilename() {
        return iconfilename;
    }
}
