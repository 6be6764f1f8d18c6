/*
 * Looks up addresses through the Yandex geocoder and suggest HTTP services, building each URL from
 * the configured roots, an API key from resources and, for forward search and suggestions, the
 * current district's center as a bias point. Requests run with execute(), so each public method
 * blocks its calling thread until the response arrives. geocodeAddress and reverseGeocode map the
 * GeoObjectCollection into YandexAddress objects through toGeoPlace, while suggest unwraps a JSONP
 * body into MapPointItem objects. Errors are swallowed: geocodeAddress and suggest return null,
 * reverseGeocode returns whatever it had collected.
 */
package lime.taxi.key.lib.service

import android.net.Uri
import com.fasterxml.jackson.databind.ObjectMapper
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.YandexAddress
import lime.taxi.key.lib.ngui.addressitem.MapPointItem
import lime.taxi.red.kiev.R
import lime.taxi.taxiclient.comm.yandex.FeatureMember
import lime.taxi.taxiclient.comm.yandex.GeoObjectCollection
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class GeocoderClient {

    companion object {

        // The hosts are settings (config_yandex_geocode_url, config_yandex_suggest_url: the
        // services' roots, ending with "/"); the paths are the services' own.
        private val geocodeUrl: String
            get() = ClientApplication.getInstance().getString(R.string.config_yandex_geocode_url) + "1.x/?format=json&geocode="
        private var llParam: String = "&ll="
        private var apiKeyParam: String = "&apikey="
        private var kindParam: String = "&kind=house"
        private val suggestUrl: String
            get() = ClientApplication.getInstance().getString(R.string.config_yandex_suggest_url) + "suggest-geo?v=9&search_type=all&part="
        private var langParam: String = "&lang=ru_RU&n=5&origin=jsapi2Geocoder"
        /**
         * Caps how many suggest entries are parsed, before the label filter drops any.
         */
        private var resultLimit: Int = 10

        private var sharedInstance: GeocoderClient? = null

        fun getInstance(): GeocoderClient {
            return sharedInstance ?: GeocoderClient()
        }

    }

    private fun getApiKey(): String {
        return ClientApplication.getInstance().getString(R.string.yandex_geo_api_key)
    }

    // Center of the current district as "lon,lat"
    private fun getCenterParam(): String {
        // Midpoint of the district bounds, e.g. lon bounds 30.8 and 30.2 with lat bounds 50.6 and
        // 50.2 give "30.5,50.4".
        return Session.getInstance().settings.currentConfig.districtInfo.let {
            ((it.bound_lonne + it.bound_lonsw) / 2).toString() + "," + ((it.bound_latne + it.bound_latsw) / 2).toString()
        }
    }

    fun geocodeAddress(searchAdr: String): List<YandexAddress>? {
        val client = OkHttpClient()
        val request = Request.Builder()
                .url(geocodeUrl + Uri.encode(searchAdr) + llParam + getCenterParam() + apiKeyParam + getApiKey() + kindParam)
                .build()
        return try {
            val response = client.newCall(request).execute()
            // Any missing key in the response.GeoObjectCollection path throws, which the catch
            // turns into null.
            val res = JSONObject(response.body().string()).getJSONObject("response").getJSONObject("GeoObjectCollection")
            // The org.json object is written back to text so Jackson can bind it, and toGeoPlaces
            // then keeps only certain kinds.
            toGeoPlaces(ObjectMapper().readValue(res.toString(), GeoObjectCollection::class.java))
        } catch (ex: Exception) {
            null
        }
    }

    fun reverseGeocode(lat: Double, lon: Double): List<Address> {
        val client = OkHttpClient()
        val request = Request.Builder()
                .url("$geocodeUrl$lon,$lat$apiKeyParam${getApiKey()}$kindParam")
                .build()
        val result = ArrayList<YandexAddress>()
        try {
            val response = client.newCall(request).execute()
            val res = JSONObject(response.body().string()).getJSONObject("response").getJSONObject("GeoObjectCollection")
            // An absent featureMember throws on !!, giving an empty list; if toGeoPlace throws
            // partway, the entries added so far are still returned.
            ObjectMapper().readValue(res.toString(), GeoObjectCollection::class.java).featureMember!!.forEach {
                result.add(toGeoPlace(it))
            }
        } catch (ex: Exception) {
        }
        return result
    }

    fun suggest(searchText: String): List<MapPointItem>? {
        val client = OkHttpClient()
        val request = Request.Builder()
                .url(suggestUrl + Uri.encode(searchText) + langParam + llParam + getCenterParam())
                .build()
        try {
            val result = ArrayList<MapPointItem>()
            val response = client.newCall(request).execute().body().string()
            val body = JSONObject(stripSuggestCallback(response))
            val array = body.getJSONArray("results")
            if (array.length() > 0) {
                // With 7 results the loop reads indices 0 to 6; with 15 it reads only 0 to 9, so
                // fewer than resultLimit items may survive the filter.
                for (i in 0 until minOf(array.length(), resultLimit)) {
                    val item = parseSuggestItem(array.get(i).toString())
                    // A null item means parseSuggestItem failed on that entry; it is skipped
                    // instead of failing the whole call.
                    if (item != null && (item.label == "house" || item.label == "airport"
                                    || item.label == "locality" || item.label == "railway station"
                                    || item.label == "street")) {
                        result.add(item)
                    }
                }
            }
            return result
        } catch (ex: Exception) {
            return null
        }
    }

    // Removes the JSONP wrapper "suggest.apply(...)"
    private fun stripSuggestCallback(string: String): String {
        // The dot in the pattern matches any character and every occurrence is removed; dropping
        // the last character then removes the closing parenthesis, so "suggest.apply({...})"
        // becomes "{...}". An empty body makes substring throw, which suggest reports as null.
        val cutStart = string.replace(Regex("suggest.apply\\("), "")
        return cutStart.substring(0,cutStart.length-1)
    }

    private fun parseSuggestItem(jsonArrayString: String): MapPointItem? {
        return try {
            val result = MapPointItem()
            // The query part after "?" holds the coordinates; a uri without "?" makes uriArray[1]
            // throw and the item becomes null.
            val uriArray = JSONObject(jsonArrayString).get("uri").toString().split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val params = uriArray[1].split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (p in params) {
                if (p.startsWith("ll=")) {
                    // The comma arrives percent-encoded, so "ll=30.52%2C50.45" yields longitude
                    // 30.52 and latitude 50.45; without an ll parameter the coordinates keep
                    // MapPointItem's defaults.
                    val coord = p.replace("ll=", "").split("%2C".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    result.longitude = coord[0].toDouble()
                    result.latitude = coord[1].toDouble()
                }
            }
            result.setShortName((JSONObject(jsonArrayString).get("title") as JSONObject).get("text").toString())
            result.setName((JSONObject(jsonArrayString).get("subtitle") as JSONObject).get("text").toString())
            // The first tag becomes the label that suggest filters on.
            result.label = (JSONObject(jsonArrayString).get("tags") as JSONArray).get(0).toString()
            result.address = (JSONObject(jsonArrayString).get("distance") as JSONObject).get("text").toString()
            result
        } catch (ex: Exception) {
            null
        }
    }

    private fun toGeoPlace(member: FeatureMember): YandexAddress {
        var country: String? = null
        var region: String? = null
        var locality: String? = null
        var name: String? = null
        var house: String? = null

        val kind = member.geoObject.metaDataProperty.geocoderMetaData.kind
        // The first comma segment becomes the name and the second the house; later segments are
        // ignored, so "Main street, 12" gives name "Main street" and house "12".
        val nameSplit = member.geoObject.name.split(",")
        nameSplit.forEachIndexed { index, div ->
            when {
                name == null -> name = div.trim()
                index == 1 -> house = div.trim()
            }
        }
        // Parts are read from the end: "D, C, B, A" gives country A, region B, locality C, then D
        // overwrites locality; a fifth part from the end is ignored.
        val locDescrSplit = member.geoObject.description.split(",").reversed()
        var count = 0
        for(i in locDescrSplit) {
            when (count) {
                0 -> country = i.trim()
                1 -> region = i.trim()
                2 -> locality = i.trim()
                3 -> locality = i.trim()
            }
            count = count.inc()
        }
        val coord = member.geoObject.point.pos
        // pos holds "lon lat" separated by a space, so the first number is the longitude.
        val coordSplit = coord.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val precision = member.geoObject.metaDataProperty.geocoderMetaData.precision
        val lon = coordSplit[0].toDouble()
        val lat = coordSplit[1].toDouble()
        val place = YandexAddress(lat,lon,kind,country,region,locality,name,house,null,null)
        // The label carries the geocoder's precision, not the kind.
        place.label = precision
        return place
    }

    private fun toGeoPlaces(collection: GeoObjectCollection?): List<YandexAddress> {
        val res = ArrayList<YandexAddress>()
        // A null collection or empty featureMember list yields an empty result.
        if (collection?.featureMember != null && collection.featureMember!!.size > 0) {
            collection.featureMember!!.iterator().forEach {
                // These kinds differ from suggest's labels: "railway" rather than "railway
                // station", and streets are dropped here.
                if (it.geoObject.metaDataProperty.geocoderMetaData.kind == "house" ||
                        it.geoObject.metaDataProperty.geocoderMetaData.kind == "railway" ||
                        it.geoObject.metaDataProperty.geocoderMetaData.kind == "airport" ||
                        it.geoObject.metaDataProperty.geocoderMetaData.kind == "locality") {
                    res.add(toGeoPlace(it))
                }
            }
        }
        return res
    }
}
