/*
 * Yandex-backed address search: reverse geocoding goes through GeocoderClient, and searches open
 * the SearchProviders fragment. Once an address is chosen, an exact request whose Yandex address
 * has no comment leads on to SearchResults; otherwise the result is null.
 */
package lime.taxi.key.lib.ngui.search.provider;

import android.support.v4.app.Fragment;

import java.util.List;

import lime.taxi.key.lib.ngui.SearchProviders;
import lime.taxi.key.lib.ngui.SearchResults;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.YandexAddress;
import lime.taxi.key.lib.ngui.search.request.SearchRequest;
import lime.taxi.key.lib.service.GeocoderClient;

public class YandexSearchProvider extends AddressSearchProvider {

    @Override
    public List<Address> findNearby(double latitude, double longitude, double radius, int limit) {
        // radius and limit are ignored; only the coordinates are passed to the geocoder.
        return GeocoderClient.Companion.getInstance().reverseGeocode(latitude, longitude);
    }

    @Override
    public Fragment search(String title, String backTag, boolean exact) {
        // Resetting first clears the previous selection, so the finish check only sees an address
        // chosen in this search.
        reset();
        searchParams = new SearchRequest(backTag, title, exact);
        return SearchProviders.Companion.newInstance();
    }

    @Override
    public Fragment getFinishAction() {
        // This needs searchParams set by search or checkSearch beforehand; if it is still null, it
        // throws.
        if (searchParams.isExact() && selectedAddress instanceof YandexAddress && !((YandexAddress) selectedAddress).hasComment()) {
            return SearchResults.newInstance();
        }
        return null;
    }

    @Override
    public Fragment checkSearch(String title, String backTag, boolean exact) {
        // The selection is kept here, unlike in search, so an already chosen address is checked
        // against the new request.
        searchParams = new SearchRequest(backTag, title, exact);
        if (searchParams.isExact() && selectedAddress instanceof YandexAddress && !((YandexAddress) selectedAddress).hasComment()) {
            return SearchResults.newInstance();
        }
        return null;
    }
}
