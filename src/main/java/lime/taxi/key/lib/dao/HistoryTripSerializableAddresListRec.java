package lime.taxi.key.lib.dao;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;

/**
 * A trip's addresses as kept in the trip history (the JSON of triphistory.addresslist).
 */
public class HistoryTripSerializableAddresListRec {

    private List<SerializedLimeAddress> serializedAddressList = new ArrayList<SerializedLimeAddress>();

    public List<SerializedLimeAddress> getSerializedAddressList() {
        return serializedAddressList;
    }
}
