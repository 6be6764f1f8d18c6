/*
 * Holds a map point as an AddressItem that Jackson can fill from JSON: latitude, longitude,
 * address, name, label, and a short name read from the JSON key "name_short". The short name is
 * the row title, the name is the summary, and the place icon is shown with a null subtitle.
 * getFullName joins both names.
 */
package lime.taxi.key.lib.ngui.addressitem;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lime.taxi.red.kiev.R;

/**
 * Unknown JSON keys are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class MapPointItem extends AddressItem {
    private double latitude;
    private double longitude;
    private String address;
    
    public final void setName(String name) {
        this.name = name;
    }
    
    public final void setShortName(String shortName) {
        this.shortName = shortName;
    }
    
    public final String getLabel() {
        return this.label;
    }
    
    public final void setLabel(String label) {
        this.label = label;
    }
    
    public final double getLatitude() {
        return this.latitude;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    
    public final double getLongitude() {
        return this.longitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    
    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }
    
    /**
     * Name, then short name; e.g. name "Station Sq" and short name "5" give "Station Sq, 5".
     */
    public final String getFullName() {
        return this.name + ", " + this.shortName;
    }

    @Override
    public Integer getIconResId() {
        return R.drawable.ic_place_grey600_24dp;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    /**
     * name, label and shortName start empty, so on an item whose setters were never called the
     * getters give "" instead of null, and getFullName gives ", ".
     */
    private String name = "";
    private String label = "";
    /**
     * Jackson binds this field to the "name_short" key instead of the property name.
     */
    @JsonProperty(
            value = "name_short"
    )
    private String shortName = "";

    @Override
    public String getTitle() {
        return this.shortName;
    }

    @Override
    public String getSummary() {
        return this.name;
    }
}
