/*
 * Forward-geocodes a free-text query through the geocoder client when run. It stores the resulting
 * YandexAddress list in results, which is null until then.
 */
package lime.taxi.key.lib.service.background;

import java.util.List;

import lime.taxi.key.lib.ngui.address.YandexAddress;
import lime.taxi.key.lib.service.GeocoderClient;

public class SearchTask implements Runnable {

    public List<YandexAddress> results;

    private final String query;

    public SearchTask(String query) {
        this.query = query;
    }

    @Override
    public void run() {
        GeocoderClient geo = GeocoderClient.Companion.getInstance();
        results = geo.geocodeAddress(query);
    }
}
