/*
 * Compares address descriptions with the app's house and work label strings, ignoring case and
 * surrounding spaces; a null on either side never matches.
 */
package lime.taxi.key.lib.helpers;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.red.kiev.R;

public class AddressMatcher {
	public static boolean equalsIgnoreCaseTrimmed(String s1, String s2) {
		if(s1==null || s2==null){
			return false;
		}
		// Lower-casing uses the default locale.
		return s1.trim().toLowerCase().equals(s2.trim().toLowerCase());
	}
	
	public static boolean isHouseAddress(String address) {
		return equalsIgnoreCaseTrimmed(address, ClientApplication.getInstance().getResources().
				getString(R.string.addr_descr_house));
	}

	public static boolean isWorkAddress(String address) {
		return equalsIgnoreCaseTrimmed(address, ClientApplication.getInstance().getResources().
				getString(R.string.addr_descr_work));
	}
}
