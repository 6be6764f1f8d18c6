/*
 * Holds a geocoded address as nullable Double coordinates, a kind, the parts from country down to
 * place and a comment, all final and set once by the protected constructor. It does not implement
 * getType, so each concrete subclass must supply its own type tag.
 */
package lime.taxi.taxiclient.webAPIv2;

/**
 * An address that a geocoder found: its coordinates and its parts.
 */
public abstract class SerializedGeocoderAddress extends SerializedAddress {

    /**
     * Boxed Double, unlike the doubles of SerializedCustomAddress, so absent coordinates stay null
     * instead of 0.0.
     */
    private final Double latitude;
    private final Double longitude;
    private final String kind;
    private final String country;
    private final String region;
    private final String city;
    private final String street;
    private final String building;
    private final String place;
    private final String comment;

    /**
     * Takes the values in declaration order and checks none of them; any may be null.
     */
    protected SerializedGeocoderAddress(Double latitude, Double longitude, String kind, String country, String region,
                                        String city, String street, String building, String place, String comment) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.kind = kind;
        this.country = country;
        this.region = region;
        this.city = city;
        this.street = street;
        this.building = building;
        this.place = place;
        this.comment = comment;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getKind() {
        return kind;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getBuilding() {
        return building;
    }

    public String getPlace() {
        return place;
    }

    public String getComment() {
        return comment;
    }
}
