/*
 * Adapts a Place for an address row. The place name is the title, and the icon comes from the
 * place's category. The summary holds the city alone, or the city, street and building when both
 * of the last two are known. getIconResId maps the category's icon file name onto a PlaceCategory
 * constant and falls back to the generic place icon.
 */
package lime.taxi.key.lib.ngui.addressitem;

import lime.taxi.key.lib.dao.addressbase.Place;
import lime.taxi.key.lib.ngui.address.PlaceCategory;
import lime.taxi.red.kiev.R;

public class PlaceItem extends AddressItem {

    Place place;

    public PlaceItem(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }

    @Override
    public Integer getIconResId() {
        // A null category or a null icon file name skips straight to the default icon.
        if (getPlace().getPlacesCatRef() != null && getPlace().getPlacesCatRef().getIconfilename() != null) {
            String name = getPlace().getPlacesCatRef().getIconfilename();
            try {
                // valueOf needs the exact constant name and throws IllegalArgumentException on
                // anything else.
                return PlaceCategory.valueOf(name).getIconRes();
            } catch (IllegalArgumentException e) {
                // unknown category icon: fall back to the default place icon
            }
        }
        return R.drawable.ic_place_grey600_24dp;
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getTitle() {
        return place.getName();
    }

    @Override
    public String getSummary() {
        String city = place.getCityRef().getName();
        String street = getStreetName();
        String building = getBuildingName();
        // Street and building must both be non-null and non-empty; e.g. city "Town", street "Main
        // St", building "" gives just "Town".
        if (street != null && building != null && !street.equals("") && !building.equals(""))
            return city + ", " + street + ", " + building;
        return city;
    }

    /**
     * Returns null when there is no building or the building has no name; otherwise returns the
     * trimmed name.
     */
    public String getBuildingName() {
        if (place.getBuildingRef() == null)
            return null;
        String name = place.getBuildingRef().getName();
        if (name == null)
            return null;
        return name.trim();

    }

    public String getStreetName() {
        // Gives an empty string, not null, when there is no building or no street; the street name
        // is trimmed.
        return place.getBuildingRef() == null ? "" : place.getBuildingRef().getUlicaRef() == null ? "" : place.getBuildingRef().getUlicaRef().getName().trim();
    }
}
