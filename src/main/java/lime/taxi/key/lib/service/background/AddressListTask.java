/*
 * Loads the saved address history when run and keeps it in addresses, which holds an empty list
 * until then.
 */
package lime.taxi.key.lib.service.background;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.address.AddressParams;
import lime.taxi.key.lib.ngui.search.provider.AddressHistoryManager;

public class AddressListTask implements Runnable {

	public List<AddressParams> addresses = new ArrayList<>();

	@Override
	public void run()
	{
		addresses = AddressHistoryManager.getInstance().loadHistory();
	}
}
