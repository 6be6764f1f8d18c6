/*
 * Keeps the user's address history in the Room table, one row per address key and district, with
 * each address stored as JSON of its serialized form. The first getInstance call creates the
 * singleton and then copies entries from the older AddressHistoryDBHelper store once, guarded by
 * the "copyOldHistory" preference. loadHistory reads the rows for the current district back into
 * AddressParams. It drops the whole table when a stored address does not fit the current address
 * base type. saveAddress, removeAddress and updateAddress all locate rows by buildKey plus the
 * current district index.
 */
package lime.taxi.key.lib.ngui.search.provider;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.addressbase.AddressHistory;
import lime.taxi.key.lib.dao.dbhelpers.AddressHistoryDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.RoomAddressDatabase;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressParams;
import lime.taxi.key.lib.ngui.address.BuildingAddress;
import lime.taxi.key.lib.ngui.address.Commentable;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import lime.taxi.key.lib.ngui.address.GoogleAddress;
import lime.taxi.key.lib.ngui.address.YandexAddress;
import lime.taxi.key.lib.ngui.messages.AddressBaseType;
import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedCustomAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedGoogleAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedYandexAddress;

public class AddressHistoryManager {
    private static AddressHistoryManager instance;

    public static AddressHistoryManager getInstance() {
        if (instance == null) {
            // The instance must be assigned before migrating, because migrateOldHistory saves
            // through instance.saveAddress.
            instance =  new AddressHistoryManager();
            migrateOldHistory();
        }
        return instance;
    }

    private static void migrateOldHistory() {
        Settings settings = Session.getInstance().getSettings();
        // On first run the flag is missing, so it is stored as false; otherwise the unboxing in
        // the next check would throw on null.
        if(settings.readObjectFromSharedPreferences("copyOldHistory", Boolean.class) == null) {
            settings.writeObjectToSharedPreferences("copyOldHistory", false);
        }
        // The flag becomes true only after the loop and the deletion both finish, so any exception
        // leaves it false and the copy is tried again the next time the singleton is created.
        if(!settings.readObjectFromSharedPreferences("copyOldHistory", Boolean.class)) {
            try {
                for (AddressParams oldParams: AddressHistoryDBHelper.getInstance().getLastAddressList()) {
                    // Every old address is cast to Commentable; one of another type throws
                    // ClassCastException, which the catch below logs while the flag stays false.
                    final Commentable address = (Commentable)oldParams.getAddress();
                    // Under AddressBaseManager the address is saved unchanged. Under other
                    // providers only BuildingAddress entries are rebuilt, and all other entries
                    // are dropped.
                    if (settings.getAddressProvider() instanceof AddressBaseManager) {
                        instance.saveAddress(new AddressParams(address, oldParams.getLabel(), oldParams.isFavorite()));
                    } else if (address instanceof BuildingAddress)   {
                        // City, street and house names are read through the building's street and
                        // city references.
                        String streetName = ((BuildingAddress) address).getBuildingRef().getUlicaRef().getName();
                        String name = ((BuildingAddress) address).getBuildingRef().getName();
                        String cityNameFromDb = ((BuildingAddress) address).getBuildingRef().getUlicaRef().getCityRef().getName();
                        if (Session.getInstance().getSettings().getAddressProvider() instanceof YandexSearchProvider) {
                            // Carries over the lat/lon and the building's city, street and house
                            // names, with type "house".
                            instance.saveAddress(new AddressParams(new YandexAddress(address.getPoint().getLat(),
                                    address.getPoint().getLon(), "house", null, null, cityNameFromDb, streetName, name, null, address.getComment()), oldParams.getLabel(), oldParams.isFavorite()));
                        } else if (Session.getInstance().getSettings().getAddressProvider() instanceof GoogleSearchProvider) {
                            // Google entries get the same field layout as the Yandex ones: the
                            // point, type "house", city, street, house name and the old comment.
                            instance.saveAddress(new AddressParams(new GoogleAddress(address.getPoint().getLat(),
                                    address.getPoint().getLon(), "house", null, null, cityNameFromDb, streetName, name, null, address.getComment()), oldParams.getLabel(), oldParams.isFavorite()));
                        }
                    }
                }
                // The old store is emptied only after every entry has been processed.
                AddressHistoryDBHelper.getInstance().deleteAll();
                settings.writeObjectToSharedPreferences("copyOldHistory", true);
            } catch (Exception e) {
                // The flag stays false, so nothing is marked as migrated.
                Log.e("copyOldHistory", e.toString());
            }
        }

    }

    /**
     * The result follows the DAO's row order. A row whose JSON fails to parse is skipped, and the
     * loop ends at the first disallowed address.
     */
    public List<AddressParams> loadHistory()  {
        List<AddressParams> params = new ArrayList<>();
        ObjectMapper objectMapper = new ObjectMapper();
        // Only rows for the current district index are read.
        for (AddressHistory item : RoomAddressDatabase.getInstance().addressHistoryDao().getAll(Session.getInstance().getSettings().getCurrentConfig().getDistrictInfo().getIdx())) {
            try {
            // The instanceof chain below branches on whichever SerializedAddress subclass Jackson
            // builds from the stored JSON.
            SerializedAddress serializedAddress = objectMapper.readValue(item.getJson(), SerializedAddress.class);
            if (isAddressAllowed(serializedAddress)) {
                Address address = null;
                if (serializedAddress instanceof SerializedLimeAddress) {
                    SerializedLimeAddress a = (SerializedLimeAddress) serializedAddress;
                    address = AddressBaseManager.resolveAddress(a);
                } else if (serializedAddress instanceof SerializedYandexAddress) {
                    address = new YandexAddress((SerializedYandexAddress)serializedAddress);
                } else if (serializedAddress instanceof SerializedGoogleAddress) {
                    address = new GoogleAddress((SerializedGoogleAddress)serializedAddress);
                } else if (serializedAddress instanceof SerializedCustomAddress) {
                    address = new CustomAddress((SerializedCustomAddress)serializedAddress);
                }
                // Null means that no branch matched or that the Lime address could not be
                // resolved; such rows are left out.
                if (address != null) {
                    params.add(new AddressParams(address, item.getDescription(), item.isFavorited()));
                }
            } else {
                // isAddressAllowed has already deleted every row by this point, so the entries
                // read so far are returned and the rest are gone.
                break;
            }
            } catch(IOException e) {
                // Only this row is skipped; the loop goes on with the next one.
                Log.e("readFromJson", e.toString());
            }
        }
        return params;
    }

    /**
     * The row's key comes from buildKey and its district from the current config. createtime holds
     * epoch milliseconds as a decimal string.
     */
    public void saveAddress(AddressParams addressParams) {
        final AddressHistory addressHistory = new AddressHistory();
        final ObjectMapper objectMapper = new ObjectMapper();
        addressHistory.setIdx(buildKey(addressParams));
        addressHistory.setDistrict(Session.getInstance().getSettings().getCurrentConfig().getDistrictInfo().getIdx());
        addressHistory.setDescription(addressParams.getLabel());
        addressHistory.setFavorited(addressParams.isFavorite());
        addressHistory.setCreatetime(Long.toString(Calendar.getInstance().getTime().getTime()));
        try {
            addressHistory.setJson(objectMapper.writeValueAsString(addressParams.getAddress().getSerializedAddress()));
        } catch (JsonProcessingException e) {
            // The failure is only logged, and the insert below still runs.
            Log.e("writeToJson", e.toString());
        }
        RoomAddressDatabase.getInstance().addressHistoryDao().insert(addressHistory);
    }

    /**
     * Only the row matching both the key and the current district is deleted.
     */
    public void removeAddress(AddressParams addressParams) {
        String key = buildKey(addressParams);
        RoomAddressDatabase.getInstance().addressHistoryDao().delete(key, Session.getInstance().getSettings().getCurrentConfig().getDistrictInfo().getIdx());
    }

    /**
     * Favorited rows are left untouched. Otherwise the row is deleted and inserted again, which
     * refreshes its label, favorite flag and createtime.
     */
    public void updateAddress(AddressParams addressParams) {
        String key = buildKey(addressParams);
        AddressHistory dbAddress = RoomAddressDatabase.getInstance().addressHistoryDao().getFromIdx(key, Session.getInstance().getSettings().getCurrentConfig().getDistrictInfo().getIdx());
        // For example, if a row with the same key is favorited, nothing changes; if there is no
        // row, the address is simply saved.
        if (dbAddress == null || dbAddress.isFavorited() == false) {
            removeAddress(addressParams);
            saveAddress(addressParams);
        }
    }

    /**
     * The Commentable check comes first, so it wins for any address that also matches a later
     * type. Yandex and Google keys join the full and short address. Custom keys join latitude and
     * longitude, for example 55.75 and 37.61 give "55.7537.61". Any other type gets the empty
     * string as its key.
     */
    public static String buildKey(AddressParams addressParams) {
        String key = "";
        if (addressParams.getAddress() instanceof Commentable) {
            final Commentable address = (Commentable)addressParams.getAddress();
            key = String.valueOf(address.getSerializedAddress().getIdx() + address.getSerializedAddress().getType());
        } else if (addressParams.getAddress() instanceof YandexAddress) {
            YandexAddress address = (YandexAddress) addressParams.getAddress();
            key = address.getFullAddress() + address.getShortAddress();
        } else if (addressParams.getAddress() instanceof  GoogleAddress) {
            GoogleAddress address = (GoogleAddress) addressParams.getAddress();
            key = address.getFullAddress() + address.getShortAddress();
        } else if (addressParams.getAddress() instanceof CustomAddress) {
            CustomAddress address = (CustomAddress) addressParams.getAddress();
            key = String.valueOf(address.getLatitude()) + String.valueOf(address.getLongitude());
        }
        return key;
    }

    /**
     * Lime addresses are rejected under YANDEX or GOOGLE. Yandex addresses pass only under YANDEX
     * and Google addresses only under GOOGLE. Custom addresses always pass.
     */
    private boolean isAddressAllowed(SerializedAddress sa) {
        boolean result = true;
        AddressBaseType addressBaseType = Session.getInstance().getSettings().addressBaseType;
        if ((sa instanceof SerializedLimeAddress && (addressBaseType == AddressBaseType.YANDEX || addressBaseType == AddressBaseType.GOOGLE)) ||
        (sa instanceof SerializedYandexAddress && addressBaseType != AddressBaseType.YANDEX) ||
        (sa instanceof SerializedGoogleAddress && addressBaseType != AddressBaseType.GOOGLE)) {
            // A rejection clears the table for every district, not just the current one.
            result = false;
            //clean History if address provider changed
            clearHistory();
        }
        return  result;
    }

    private void clearHistory() {
        RoomAddressDatabase.getInstance().addressHistoryDao().deleteAll();
    }

}
