package lime.taxi.key.lib.ngui.addressitem;

import android.text.TextUtils;
import lime.taxi.key.lib.service.PlaceService;
import lime.taxi.red.kiev.R;

public final class SuggestionItem extends AddressItem {
    /**
     * The Google place id of the suggestion (not shown); AddressLookupTask looks it up.
     */
    private String name;
    private String street;
    private String city;
    private String query = "";
    
    public final String getName() {
        return name;
    }
    
    public final void setName(String name) {
        this.name = name;
    }
    
    public final void setStreet(String street) {
        this.street = street;
    }
    
    public final void setCity(String city) {
        this.city = city;
    }
    
    public final void setQuery(String query) {
        this.query = query;
    }

    public final String getQuery() {
        return query;
    }

    public final String getFullAddress() {
        // Unset fields appear as "null" in the result, e.g. "null, City".
        return street + ", " + city;
    }

    @Override
    public Integer getIconResId() {

        // The icon is chosen by matching query against the PlaceService type keys for street
        // (route), transit station and city (locality). Any other query gets the place icon.
        return TextUtils.equals(query, PlaceService.keys.getRouteType()) ? R.drawable.ic_flag_grey600_24dp : (TextUtils.equals(query, PlaceService.keys.getTransitStationType()) ? R.drawable.ic_train_black_24dp : (TextUtils.equals(query, PlaceService.keys.getLocalityType()) ? R.drawable.ic_location_city_grey600_24dp : R.drawable.ic_place_grey600_24dp));
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getSummary() {
        return street;
    }

    @Override
    public String getTitle() {
        // The title is the city and the summary is the street, the reverse of the order used in
        // getFullAddress.
        return city;
    }
}
