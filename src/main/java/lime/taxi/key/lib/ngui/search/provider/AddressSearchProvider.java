/*
 * Holds the search state that one provider shares across the address search screens: the selected
 * address, the current SearchRequest and the last query text. Subclasses supply reverse geocoding
 * and the fragments to open for a search and for finishing one. convertAddress turns a serialized
 * address into the matching Address type.
 */
package lime.taxi.key.lib.ngui.search.provider;

import android.support.v4.app.Fragment;

import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.GoogleAddress;
import lime.taxi.key.lib.ngui.address.YandexAddress;
import lime.taxi.key.lib.ngui.search.request.SearchRequest;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedCustomAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedGoogleAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedYandexAddress;

public abstract class AddressSearchProvider {

    public abstract List<Address> findNearby(double latitude, double longitude, double radius, int limit);
    public abstract Fragment search(String title, String backTag, boolean exact);
    public abstract Fragment checkSearch(String title, String backTag, boolean exact);
    public abstract Fragment getFinishAction();

    /**
     * Package-private so the provider subclasses can read it directly in their finish checks.
     */
    Address selectedAddress;
    /**
     * Set by the subclasses' search and checkSearch; it stays null until one of them runs.
     */
    protected SearchRequest searchParams;
    private String lastQuery;

    public String getLastQuery() {
        return lastQuery;
    }

    public void setLastQuery(String lastQuery) {
        this.lastQuery = lastQuery;
    }

    public Address getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(Address address) {
        this.selectedAddress = address;
    }

    public SearchRequest getSearchParams() {
        return searchParams;
    }

    /**
     * The search request itself is kept. The last query is cleared only once a request exists, so
     * before the first search reset just drops the selection.
     */
    public void reset() {
        selectedAddress = null;
        if (searchParams != null) {
            setLastQuery(null);
        }
    }

    /**
     * Custom addresses map to NULL_ADDRESS, and Lime addresses are resolved through
     * AddressBaseManager. Any other subclass reaches the Google cast.
     */
    public Address convertAddress(SerializedAddress sa) {
        if (sa instanceof SerializedCustomAddress) {
            return Address.NULL_ADDRESS;
        } else if (sa instanceof SerializedLimeAddress) {
            final SerializedLimeAddress a = (SerializedLimeAddress) sa;
            return AddressBaseManager.resolveAddress(a);
        } else if (sa instanceof SerializedYandexAddress) {
            return new YandexAddress((SerializedYandexAddress) sa);
        } else {
            return new GoogleAddress((SerializedGoogleAddress) sa);
        }
    }
}
