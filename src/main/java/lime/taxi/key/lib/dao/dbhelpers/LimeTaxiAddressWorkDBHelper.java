package lime.taxi.key.lib.dao.dbhelpers;

import lime.taxi.key.lib.dao.Settings;

/**
 * The address-base file in use (Settings.ADDRESS_DB_NAME), read by the Address*DBHelper readers.
 * It is replaced by a freshly loaded file while closed: the next read opens the new file.
 */
public class LimeTaxiAddressWorkDBHelper extends AddressDBOpenHelper {

    private static LimeTaxiAddressWorkDBHelper sInstance;

    private LimeTaxiAddressWorkDBHelper() {
        super(Settings.ADDRESS_DB_NAME);
    }

    public static synchronized LimeTaxiAddressWorkDBHelper getInstance() {
        if (sInstance == null)
            sInstance = new LimeTaxiAddressWorkDBHelper();
        return sInstance;
    }
}
