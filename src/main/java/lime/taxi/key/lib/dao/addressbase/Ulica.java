package lime.taxi.key.lib.dao.addressbase;

/**
 * A street. ulicacategoryid and cityid are 0 when the street has none. The readers of the address
 * base set the street's city, getCityRef().
 */
public class Ulica {

    private final int idx;
    private final String name;
    private final String comment;
    private final int ulicacategoryid;
    private final int cityid;
    private final int displaypriority;

    private City cityRef;

    public Ulica(int idx, String name, String comment, int ulicacategoryid, int cityid, int displaypriority) {
        this.idx = idx;
        this.name = name;
        this.comment = comment;
        this.ulicacategoryid = ulicacategoryid;
        this.cityid = cityid;
        this.displaypriority = displaypriority;
    }

    public int getIdx() {
        return idx;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public int getUlicacategoryid() {
        return ulicacategoryid;
    }

    public int getCityid() {
        return cityid;
    }

    /** Higher first in search results. */
    public int getDisplaypriority() {
        return displaypriority;
    }

    /** The city with idx cityid, or null when there is none. */
    public City getCityRef() {
        return cityRef;
    }

    public void setCityRef(City cityRef) {
        this.cityRef = cityRef;
    }

    @Override
    public String toString() {
        return "Ulica [idx=" + idx + ", name=" + name + "]";
    }
}
