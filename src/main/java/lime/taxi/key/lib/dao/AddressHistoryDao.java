package lime.taxi.key.lib.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

import lime.taxi.key.lib.dao.addressbase.AddressHistory;

/**
 * The address history of RoomAddressDatabase. key is AddressHistory.idx, districtIdx the district.
 */
@Dao
public interface AddressHistoryDao {

    /** The district's addresses, favourite or not, the most recently used first. */
    @Query("SELECT * FROM AddressHistory WHERE district = :districtIdx ORDER BY CAST(createtime AS INTEGER) DESC")
    List<AddressHistory> getAll(int districtIdx);

    /** Adds the address, or replaces the one with the same key and district. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AddressHistory addressHistory);

    @Query("DELETE FROM AddressHistory WHERE idx = :key AND district = :districtIdx")
    void delete(String key, int districtIdx);

    /** The address with the key in the district, or null. */
    @Query("SELECT * FROM AddressHistory WHERE idx = :key AND district = :districtIdx")
    AddressHistory getFromIdx(String key, int districtIdx);

    /** Empties the history of every district. */
    @Query("DELETE FROM AddressHistory")
    void deleteAll();
}
