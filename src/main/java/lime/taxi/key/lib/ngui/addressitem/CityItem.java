/*
 * Adapts a City for an address list row: the city name is the title, the grey city drawable is the
 * icon, the subtitle is an empty string and the summary is null.
 */
package lime.taxi.key.lib.ngui.addressitem;

import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.red.kiev.R;

public class CityItem extends AddressItem {

    City city;

    public CityItem(City city) {
        this.city = city;
    }

    public City getCity() {
        return city;
    }

    @Override
    public Integer getIconResId() {
        return R.drawable.ic_location_city_grey600_24dp;
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getTitle() {
        return city.getName();
    }

    @Override
    public String getSummary() {
        return null;
    }
}
