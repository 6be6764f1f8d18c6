/*
 * Response listing districts as DistrictInfo; an absent list stays null.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.List;

public class ParamRespDistricts {

    private List<DistrictInfo> districtList;

    public ParamRespDistricts() {
    }

    public List<DistrictInfo> getDistrictList() {
        return districtList;
    }
}
