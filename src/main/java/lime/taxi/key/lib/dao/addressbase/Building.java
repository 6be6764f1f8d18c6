package lime.taxi.key.lib.dao.addressbase;

/**
 * A building of a street; its name is the house number, e.g. "12А". The readers of the address base
 * set the building's street, getUlicaRef(), together with the street's city.
 */
public class Building extends BaseAddress {

    private final int idxStreet;

    private Ulica ulicaRef;

    public Building(int idx, String name, int idxStreet, double lat, double lon) {
        super(idx, name, lat, lon);
        this.idxStreet = idxStreet;
    }

    /** The idx of the building's street. */
    public int getIdxStreet() {
        return idxStreet;
    }

    /** The street with idx idxStreet, or null when there is none. */
    public Ulica getUlicaRef() {
        return ulicaRef;
    }

    public void setUlicaRef(Ulica ulicaRef) {
        this.ulicaRef = ulicaRef;
    }
}
