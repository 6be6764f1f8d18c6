package lime.taxi.key.lib.dao.addressbase;

/**
 * A named place (shop, station, hospital...). The ids of its category, building, street and city
 * are 0 when it has none, and so are the coordinates when it has none of its own (the building's
 * are used then). The readers of the address base set getBuildingRef(), getCityRef() and
 * getPlacesCatRef().
 */
public class Place extends BaseAddress {

    private final int publicplacecategoryid;
    private final int buildingid;
    private final int ulicaid;
    private final int cityid;
    private final String namesyn;
    private final int displaypriority;

    private Building buildingRef;
    private City cityRef;
    private PlacesCat placesCatRef;

    public Place(int idx, String name, int publicplacecategoryid, int buildingid, double lat, double lon,
                 int ulicaid, int cityid, String namesyn, int displaypriority) {
        super(idx, name, lat, lon);
        this.publicplacecategoryid = publicplacecategoryid;
        this.buildingid = buildingid;
        this.ulicaid = ulicaid;
        this.cityid = cityid;
        this.namesyn = namesyn;
        this.displaypriority = displaypriority;
    }

    public int getPublicplacecategoryid() {
        return publicplacecategoryid;
    }

    public int getBuildingid() {
        return buildingid;
    }

    public int getUlicaid() {
        return ulicaid;
    }

    public int getCityid() {
        return cityid;
    }

    /** Other names of the place, searched like the name. */
    public String getNamesyn() {
        return namesyn;
    }

    /** Higher first in search results. */
    public int getDisplaypriority() {
        return displaypriority;
    }

    /** The building with idx buildingid (with its street and city), or null when there is none. */
    public Building getBuildingRef() {
        return buildingRef;
    }

    public void setBuildingRef(Building buildingRef) {
        this.buildingRef = buildingRef;
    }

    /** The city with idx cityid, or null when there is none. */
    public City getCityRef() {
        return cityRef;
    }

    public void setCityRef(City cityRef) {
        this.cityRef = cityRef;
    }

    /** The category with idx publicplacecategoryid, or null when there is none. */
    public PlacesCat getPlacesCatRef() {
        return placesCatRef;
    }

    public void setPlacesCatRef(PlacesCat placesCatRef) {
        this.placesCatRef = placesCatRef;
    }
}
