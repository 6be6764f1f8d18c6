/*
 * Adapts a Building for an address list row, with no icon (null) and an empty subtitle. The title
 * and summary are read through the building's street and that street's city.
 */
package lime.taxi.key.lib.ngui.addressitem;

import lime.taxi.key.lib.dao.addressbase.Building;

public class BuildingItem extends AddressItem {

    Building building;

    public BuildingItem(Building building) {
        this.building = building;
    }

    public Building getBuilding() {
        return building;
    }

    @Override
    public Integer getIconResId() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getTitle() {
        // The street name comes first, then the building name, joined by a comma and a space; e.g.
        // building "12" on "Main St" reads "Main St, 12".
        return building.getUlicaRef().getName() + ", " + building.getName();
    }

    @Override
    public String getSummary() {
        return building.getUlicaRef().getCityRef().getName();
    }
}
