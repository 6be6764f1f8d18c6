/*
 * Looks up place details for a piece of address text when run, using the shared PlaceService, and
 * stores the resulting GoogleAddress in result for the caller to read afterwards.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.ngui.address.GoogleAddress;
import lime.taxi.key.lib.service.PlaceService;

public class AddressLookupTask implements Runnable {

    public GoogleAddress result;

    String addressText;

    public AddressLookupTask(String addressText) {
        this.addressText = addressText;
    }

    @Override
    public void run() {
        result = PlaceService.keys.getOrCreateService().getPlaceDetails(addressText);
    }
}
