/*
 * Finds buildings matching a house number within a city, using the AddressBaseManager provider,
 * when run. The result is exposed through getHouses, which returns null until run has finished.
 */
package lime.taxi.key.lib.service.background;

import java.util.List;

import lime.taxi.key.lib.ngui.addressitem.BuildingItem;
import lime.taxi.key.lib.ngui.search.provider.AddressBaseManager;
import lime.taxi.key.lib.service.Session;

public class HouseSearchTask implements Runnable {

    private final Integer cityId;

    private String houseNumber;
    private List<BuildingItem> houses;

    public HouseSearchTask(String query, Integer cityId) {
        if (query != null)
        {
            // strip leading zeros, keeping a single "0"
            this.houseNumber = query.replaceFirst("^0+(?!$)", "");
        }
        else
        {
            this.houseNumber = null;
        }
        this.cityId = cityId;
    }

    @Override
    public void run() {
        // The cast assumes the configured provider is an AddressBaseManager. A null cityId or
        // houseNumber is passed through to suggestBuildings unchanged.
        AddressBaseManager manager = (AddressBaseManager)Session.getInstance().getSettings().getAddressProvider();
        houses = manager.suggestBuildings(cityId, houseNumber);
    }

    public List<BuildingItem> getHouses() {
        return houses;
    }

}
