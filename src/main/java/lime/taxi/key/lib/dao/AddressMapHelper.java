/*
 * Keeps an ordered set of trip addresses for a form, keyed by single characters of a resource
 * string, where a key's place in that string is the entry's position. The first entry is handled
 * apart from the rest: it is never deletable, it is skipped by the empty-address check, and it is
 * always kept by shrinkAddressMap. Entries are meant to fill keys 1 to size with no gaps.
 * addAddress appends at the next key, while deleteAddress and shrinkAddressMap rebuild the map to
 * close gaps. Every structural change ends with recalcAllFlags, so each entry's flags match its
 * position and the current count.
 */
package lime.taxi.key.lib.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;

public class AddressMapHelper {
	
	public static class AddressForMainForm{
		Address address;
		Address addressEdit;
		boolean checkFailed = false;
		boolean noDelete = true;
		boolean isFirst = false;
		boolean isLast = false;
		
		public AddressForMainForm(Address address, Address addressEdit) {
			super();
			this.address = address;
			this.addressEdit = addressEdit;
		}
		
		/**
		 * i is the 1-based position and count the number of entries. The first entry can never be
		 * deleted, and none can while there are fewer than three, so with count 3 only positions 2
		 * and 3 get noDelete false.
		 */
		public void recalcFlags(int i, int count) {
			isFirst = (i==1);
			isLast = (i==count);
			noDelete = isFirst || (count<3);
		}
		
		public String getFirstLine(Context context) {
			// The shared NULL_ADDRESS marks an empty slot, is compared by identity and is shown as
			// a not-specified label.
			return address==Address.NULL_ADDRESS?
					context.getString(R.string.address_not_specified) :
					address.getDisplayLines().getFirstLine();
		}

		public String getSecondLine(Context context, boolean isEditInProgress) {
			return address.getDisplayLines().getSecondLine();
		}

		public Address getAddress() {
			return address;
		}

		public void setAddress(Address address) {
			this.address = address;
		}

		public Address getAddressEdit() {
			return addressEdit;
		}

		public void setAddressEdit(Address addressEdit) {
			this.addressEdit = addressEdit;
		}

		public boolean isCheckFailed() {
			return checkFailed;
		}

		public void setCheckFailed(boolean checkFailed) {
			this.checkFailed = checkFailed;
		}

		public boolean isNoDelete() {
			return noDelete;
		}

		public void setNoDelete(boolean noDelete) {
			this.noDelete = noDelete;
		}

		public boolean isFirst() {
			return isFirst;
		}

		public void setFirst(boolean isFirst) {
			this.isFirst = isFirst;
		}

		public boolean isLast() {
			return isLast;
		}

		public void setLast(boolean isLast) {
			this.isLast = isLast;
		}
		
		
	}
	
	public static final String IDENT = "ident";
	
	private Map<String, AddressForMainForm> addressMap = new HashMap<String, AddressForMainForm>();
	/**
	 * Each character of this string is one key, so its length caps how many entries the map can
	 * hold.
	 */
	private String idents = ClientApplication.getInstance().getResources().getString(R.string.adr_title_idents);

	
	public AddressMapHelper(List<Address> addresses) {
		addressMap.clear();
		if(addresses==null){
			addressMap.put(
					getNthIdent(1), 
					new AddressForMainForm(Address.NULL_ADDRESS, Address.NULL_ADDRESS));
			addressMap.put(
					getNthIdent(2),	
					new AddressForMainForm(Address.NULL_ADDRESS, Address.NULL_ADDRESS));
		}else{
			// Addresses past the number of keys are dropped, and an empty list leaves the map
			// empty. setAddress leaves addressEdit as NULL_ADDRESS rather than copying it as
			// setAddressByIdent does.
			for (int i = 1; i <= idents.length() && i <= addresses.size(); i++) {
				Address address = addresses.get(i-1);
				addAddress().setAddress(address);
			}
		}
		recalcAllFlags();
	}

	public AddressMapHelper() {
		this(null);
	}

	public String getNthIdent(int nthFromLeft){
		// Positions are 1-based and yield the single character at that place; a position outside 1
		// to the key count throws StringIndexOutOfBoundsException.
		return idents.substring(nthFromLeft-1, nthFromLeft-1+1);
	}
	
	public void recalcAllFlags(){
		// The position passed on is the key's place in the key string, which matches its place in
		// the list only while keys are packed without gaps.
		for (int i = 1; i <= idents.length(); i++) {
			String ident = getNthIdent(i);
			AddressForMainForm addrForMainForm = addressMap.get(ident);
			if(addrForMainForm!=null)
				addrForMainForm.recalcFlags(i, addressMap.size());
		}
	}
	
	public AddressForMainForm getAddressByIdent(String ident){
		return addressMap.get(ident);
	}

	public void setAddressFromCheckFailed(boolean checkFailed){
		AddressForMainForm addrForMainForm = addressMap.get(getNthIdent(1));
		if(addrForMainForm!=null)
			addrForMainForm.checkFailed = checkFailed;
	}

    public boolean checkAddressToAndSetCheckFailed() {
    	boolean result = false;
		// Every entry from the second on is updated, none skipped, and the result is true if any
		// of them is empty.
		for (int i = 2; i <= idents.length(); i++) {
			String ident = getNthIdent(i);
			AddressForMainForm addrForMainForm = addressMap.get(ident);
			if(addrForMainForm!=null){
				if(addrForMainForm.address==Address.NULL_ADDRESS){
					addrForMainForm.checkFailed = true;
				}else{
					addrForMainForm.checkFailed = false;
				}
				result = result || addrForMainForm.checkFailed;
			}
		}
		return result;
	}

	public void setAddressByIdent(Address address, String ident){
		AddressForMainForm addrForMainForm = addressMap.get(ident);
		if(addrForMainForm!=null){
			addrForMainForm.checkFailed = false;
			addrForMainForm.address = address;
			// Setting an address clears its failed check and restarts the working copy from the
			// new address; unknown keys are ignored.
			addrForMainForm.addressEdit = addrForMainForm.address.copy();
		}
	}

	public void setAddressEditByIdent(Address addressEdit, String ident){
		AddressForMainForm addrForMainForm = addressMap.get(ident);
		if(addrForMainForm!=null){
			addrForMainForm.addressEdit = addressEdit;
		}
	}

	public Address getAddressEditByIdent(String ident){
		AddressForMainForm addrForMainForm = addressMap.get(ident);
		return addrForMainForm!=null?addrForMainForm.addressEdit:Address.NULL_ADDRESS;
	}
	
	public AddressForMainForm addAddress(){
		// The next key is size plus one, which assumes keys 1 to size are in use; once every key
		// is taken nothing is added and null is returned.
		int newIdentNumber = addressMap.size() + 1;
		AddressForMainForm result = null;
		if(newIdentNumber <= idents.length()){
			addressMap.put(
					getNthIdent(newIdentNumber), 
					result = new AddressForMainForm(Address.NULL_ADDRESS, Address.NULL_ADDRESS));
			recalcAllFlags();
		}
		return result;
	}
	
	public void deleteAddress(String ident){
    	addressMap.remove(ident);
    	// Removing leaves a gap, so the map is rebuilt to repack it; deleting the second of three
    	// moves the third entry to the second key.
    	reorderAddressMap();
	}

	public void shrinkAddressMap(){
		Map<String, AddressForMainForm> newAddressMap = new HashMap<String, AddressForMainForm>();
	    AddressForMainForm toFrom = addressMap.get(getNthIdent(1));
	    newAddressMap.put(getNthIdent(1), toFrom);
	    // i is the next free key and j the key being read; only non-empty entries are copied and
	    // advance i. For entries 1 filled, 2 empty, 3 filled, the old third entry ends up under
	    // the second key.
	    for (int i = 2, j = 2; j <= addressMap.size(); j++) {
			String ident = getNthIdent(j);
			String newIdent = getNthIdent(i);
			AddressForMainForm addr = addressMap.get(ident);
			if(addr != null && addr.address != Address.NULL_ADDRESS){
				newAddressMap.put(newIdent, addr);
				i++;
			}
	    }
	    if(newAddressMap.size()==1){
	    	newAddressMap.put(getNthIdent(2),new AddressForMainForm(Address.NULL_ADDRESS, Address.NULL_ADDRESS));
	    }
		addressMap = newAddressMap;
		recalcAllFlags();
	}
	
	protected void reorderAddressMap(){
		Map<String, AddressForMainForm> newAddressMap = new HashMap<String, AddressForMainForm>();
	    // Moves each present entry to the next free key j, closing gaps left by removals.
	    for (int i = 1, j = 1; i <= idents.length(); i++) {
			String ident = getNthIdent(i);
			String newIdent = getNthIdent(j);
			AddressForMainForm addr = addressMap.get(ident);
			if(addr != null){
				newAddressMap.put(newIdent, addr);
				j++;
			}
	    }
		addressMap = newAddressMap;
		recalcAllFlags();
	}
	
	public Address getAddressFrom(){
		String fromIdent = getNthIdent(1);
		AddressForMainForm addrForMainForm = addressMap.get(fromIdent);
		// Requires an entry under the first key; without one this throws NullPointerException.
		return addrForMainForm.address;
	}
	
	public void setAddressFrom(Address address){
		setAddressByIdent(address, getNthIdent(1));
	}
	
	private AddressForMainForm getAddressFirstToWithEdit(){
		AddressForMainForm addrForMainForm = null;
	    for (int i = 2; i <= idents.length(); i++) {
			String ident = getNthIdent(i);
			addrForMainForm = addressMap.get(ident);
			if(addrForMainForm != null && addrForMainForm.address != Address.NULL_ADDRESS){
				return addrForMainForm;
			}
	    }
	    // With no non-empty entry after the first, a fresh empty entry is returned without being
	    // put into the map.
	    return new AddressForMainForm(Address.NULL_ADDRESS, Address.NULL_ADDRESS);
	}
	
	public Address getAddressFirstTo(){
		return getAddressFirstToWithEdit().address;
	}
	
	public List<SerializedAddress> getAddressListSerializable(){
		List<SerializedAddress> result = new ArrayList<SerializedAddress>();
		// Follows key order and includes empty entries.
		for (int i = 1; i <= idents.length(); i++) {
			String ident = getNthIdent(i);
			AddressForMainForm addrForMainForm = addressMap.get(ident);
			if(addrForMainForm!=null){
				result.add(addrForMainForm.address.getSerializedAddress());
			}
		}
		return result;
	}	
	
	public List<Address> getAddressList(){
		List<Address> result = new ArrayList<Address>();
		for (int i = 1; i <= idents.length(); i++) {
			String ident = getNthIdent(i);
			AddressForMainForm addrForMainForm = addressMap.get(ident);
			if(addrForMainForm!=null){
				result.add(addrForMainForm.address);
			}
		}
		return result;
	}
	
	

	public Map<String, AddressForMainForm> getAddressMap() {
		// reorderAddressMap and shrinkAddressMap replace this map rather than clearing it, so a
		// reference held from here goes stale after either.
		return addressMap;
	}
	
	
}
