/*
 * Fetches the district list from the session when run. districts stays null if the session returns
 * no response, so readers must handle null as well as a list.
 */
package lime.taxi.key.lib.service.background;

import java.util.List;

import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespDistricts;

public class DistrictsTask implements Runnable {

	public List<DistrictInfo> districts;

	@Override
	public void run()
	{
		ParamRespDistricts response = Session.getInstance().getDistricts();
		if (response != null)
		{
			districts = response.getDistrictList();
		}
		else
		{
			districts = null;
		}
	}
}
