package lime.taxi.key.lib.dao.addressbase;

/**
 * A street category (street, avenue, lane...). abbrs holds the abbreviations a user may type for
 * it, e.g. "ул".
 */
public class UlicaCat {

    private final int idx;
    private final String name;
    private final String abbrs;

    public UlicaCat(int idx, String name, String abbrs) {
        this.idx = idx;
        this.name = name;
        this.abbrs = abbrs;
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
}
