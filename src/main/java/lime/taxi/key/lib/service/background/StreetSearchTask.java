/*
 * Fetches place autocomplete suggestions for the query from the shared PlaceService when run.
 * getStreets returns an empty list until then.
 */
package lime.taxi.key.lib.service.background;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.addressitem.SuggestionItem;
import lime.taxi.key.lib.service.PlaceService;

public class StreetSearchTask implements Runnable {

    private List<SuggestionItem> streets = new ArrayList<>();

    private String query;

    public StreetSearchTask(String query) {
        this.query = query;
    }

    @Override
    public void run() {
        // Replaces the initial empty list with whatever the service returns, which may differ in
        // size or be a different list each call.
        streets = PlaceService.keys.getOrCreateService().autocompletePlaces(query);
    }

    public List<SuggestionItem> getStreets() {
        return streets;
    }

}
