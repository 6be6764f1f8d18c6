/*
 * Holds one address as read-only fields plus a mutable label, built from or turned back into a
 * SerializedYandexAddress. It derives a map point, an icon and display text, where getDisplay
 * joins shortAddress (street, building) with the comment and pairs it with fullAddress (country,
 * region, city).
 */
package lime.taxi.key.lib.ngui.address

import android.text.TextUtils

import lime.taxi.red.kiev.R
import lime.taxi.taxiclient.webAPIv2.Point
import lime.taxi.taxiclient.webAPIv2.SerializedYandexAddress
import org.springframework.util.StringUtils

class YandexAddress(val latitude: Double,
                    val longitude: Double,
                    val kind: String,
                    val country: String?,
                    val region: String?,
                    val city: String?,
                    val street: String?,
                    val building: String?,
                    val place: String?,
                    private val comment: String?) : Address() {
    /**
     * Starts as "" and is passed neither to getSerializedAddress nor to copy, so any copy has
     * label "" again.
     */
    var label: String? = ""

    /**
     * kind is taken exactly as the serialized form gives it, with no fallback value.
     */
    constructor(s: SerializedYandexAddress) : this(s.latitude, s.longitude, s.kind, s.country, s.region, s.city, s.street, s.building, s.place, s.comment)

    /**
     * Built anew on every call from the current fields, comment included.
     */
    override fun getSerializedAddress(): SerializedYandexAddress =
            SerializedYandexAddress(latitude, longitude, kind, country, region, city, street, building, place, comment)

    /**
     * A zero in either coordinate counts as no location, so (50.4, 0.0) yields null.
     */
    override fun getPoint(): Point? {
        if (latitude == 0.0 || longitude == 0.0) {
            return null
        } else {
            return Point(latitude, longitude)
        }
    }

    override fun copy(): Address =
            YandexAddress(latitude, longitude, kind, country, region, city, street, building, place, comment)

    override fun getDisplay(): AddressDisplay {
        var address = shortAddress
        if (comment != null && comment.isNotEmpty())
            // Comment "gate 2" with street "Main" and no building gives "Main, gate 2"; an empty
            // comment leaves shortAddress alone.
            address = (if (shortAddress.isNotEmpty()) "$shortAddress, " else "") + comment
        return AddressDisplay(iconResId, "", address, fullAddress)
    }

    fun hasComment(): Boolean {
        return !TextUtils.isEmpty(comment)
    }

    /**
     * Only kind "house" picks the home icon; an empty or any other kind gets the place icon.
     */
    val iconResId: Int?
        get() = if (TextUtils.isEmpty(kind))
            R.drawable.ic_place_grey600_24dp
        else if (kind == "house")
                R.drawable.ic_home_grey600_24dp
            else
                R.drawable.ic_place_grey600_24dp

    val shortAddress: String
        get() {
            val sb = StringBuilder()
            if(StringUtils.hasLength(street)) sb.append(street).append(", ")
            if(StringUtils.hasLength(building)) sb.append(building).append(", ")
            var str = sb.toString()
            // Each present part ends with ", ", so the last two characters are dropped; building
            // "5" alone yields "5".
            if(StringUtils.hasLength(str)) str = str.substring(0, str.length - 2)
            return str
        }

    val fullAddress: String
        get() {
            val sb = StringBuilder()
            if(StringUtils.hasLength(country)) sb.append(country).append(", ")
            if(StringUtils.hasLength(region)) sb.append(region).append(", ")
            if(StringUtils.hasLength(city)) sb.append(city).append(", ")
            var str = sb.toString()
            // Same trimming over country, region and city; with none of them present the result is
            // "".
            if(StringUtils.hasLength(str)) str = str.substring(0, str.length - 2)
            return str
        }
}
