/*
 * Builds the list of hint items for an address when run. Which hints it gives depends on the
 * configured address base type and on the concrete address class. When the LIME base is in use, it
 * asks the AddressBaseManager provider for building or place details. Otherwise, and whenever a
 * building-like address yields nothing, it falls back to a fixed set of text items.
 */
package lime.taxi.key.lib.service.background;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.BuildingAddress;
import lime.taxi.key.lib.ngui.address.GoogleAddress;
import lime.taxi.key.lib.ngui.address.PlaceAddress;
import lime.taxi.key.lib.ngui.address.YandexAddress;
import lime.taxi.key.lib.ngui.addressitem.AddressItem;
import lime.taxi.key.lib.ngui.addressitem.TextItem;
import lime.taxi.key.lib.ngui.search.provider.AddressBaseManager;
import lime.taxi.key.lib.ngui.messages.AddressBaseType;
import lime.taxi.key.lib.service.Session;

public class AddressSuggestionsTask implements Runnable {

    /**
     * Starts empty, so a caller reading it before or without any match gets an empty list rather
     * than null.
     */
    public List<AddressItem> suggestions = new ArrayList<>();

    private final Address address;

    public AddressSuggestionsTask(Address address)
    {
        this.address = address;
    }

    @Override
    public void run()
    {
        if (Session.getInstance().getSettings().addressBaseType == AddressBaseType.LIME)
        {
            // The cast assumes that under the LIME base type the configured provider is always an
            // AddressBaseManager.
            AddressBaseManager provider = (AddressBaseManager)Session.getInstance().getSettings().getAddressProvider();

            if (address instanceof BuildingAddress || address instanceof YandexAddress || address instanceof GoogleAddress)
            {
                // Only BuildingAddress is queried here. YandexAddress and GoogleAddress leave the
                // list empty, so they always reach the fallback below.
                if (address instanceof BuildingAddress)
                {
                    BuildingAddress addr = (BuildingAddress)address;
                    suggestions.addAll(provider.getAddressDetailsForBuilding(addr));
                    suggestions.addAll(provider.getPlacesOnBuilding(addr));
                }

                // The fallback is used only when the provider returned nothing. For example, a
                // building with two detail rows and no places keeps just those two rows.
                if (suggestions.isEmpty())
                {
                    addSuggestionsFallback();
                }
            }

            // This check is separate from the building branch. An address of any other class under
            // LIME therefore ends with an empty list.
            if (address instanceof PlaceAddress)
            {
                PlaceAddress addr = (PlaceAddress)address;
                suggestions.addAll(provider.getAddressDetailsForPlace(addr));
            }
        }
        else
        {
            addSuggestionsFallback();
        }
    }

    /**
     * Appends seven fixed text items in a fixed order. It adds to whatever the list already holds
     * rather than replacing it.
     */
    private void addSuggestionsFallback()
    {
        suggestions.add(new TextItem("подъезд 1"));
        suggestions.add(new TextItem("подъезд 2"));
        suggestions.add(new TextItem("подъезд 3"));
        suggestions.add(new TextItem("подъезд 4"));
        suggestions.add(new TextItem("подъезд 5"));
        suggestions.add(new TextItem("к шлагбауму"));
        suggestions.add(new TextItem("частный дом"));
    }
}
