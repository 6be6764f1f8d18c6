package lime.taxi.key.lib.dao.addressbase;

import android.arch.persistence.room.Entity;
import android.support.annotation.NonNull;

/**
 * A used or favourite address of the address history (Room, RoomAddressDatabase), one per key and
 * district: idx is the key AddressHistoryManager.buildKey makes for the address, district the
 * district's idx, json the address as a JSON SerializedAddress, createtime the time of use in epoch
 * milliseconds as decimal text.
 */
@Entity(primaryKeys = {"idx", "district"})
public class AddressHistory {

    @NonNull
    private String idx = "";
    private int district;
    private String description;
    private boolean favorited;
    private String createtime;
    private String json;

    @NonNull
    public String getIdx() {
        return idx;
    }

    public void setIdx(@NonNull String idx) {
        this.idx = idx;
    }

    public int getDistrict() {
        return district;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
