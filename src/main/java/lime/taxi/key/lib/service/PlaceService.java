/*
 * Turns user text and map coordinates into address data by calling the Google Maps geocode, place
 * autocomplete and place details web services. The constructor builds the three request URL
 * prefixes from a host and API keys read from string resources. Each public lookup appends its
 * argument, runs a blocking OkHttp call, checks that the body is a JSON object, and maps it with
 * Jackson. It then converts the results into SuggestionItem or GoogleAddress values through
 * classifyTypes, findPreferredType and findComponentName. All type names live in static fields,
 * read through the ServiceHelper held in keys. Request and parse failures are swallowed: lookups
 * return an empty or partial list, or null.
 */
package lime.taxi.key.lib.service;

import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.GoogleAddress;
import lime.taxi.key.lib.ngui.addressitem.SuggestionItem;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.comm.google.AddressComponent;
import lime.taxi.taxiclient.comm.google.GeoResult;
import lime.taxi.taxiclient.comm.google.GoogleGeoObject;
import lime.taxi.taxiclient.comm.google.placebyid.GooglePlaceByIdObj;
import lime.taxi.taxiclient.comm.google.placebyid.Result;
import lime.taxi.taxiclient.comm.google.placesuggest.GooglePlaceSuggestObj;
import lime.taxi.taxiclient.comm.google.placesuggest.Prediction;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public final class PlaceService {
    /**
     * Shared accessor for the static type names; it is built once in the static block and used by
     * every classification step.
     */
    public static final PlaceService.ServiceHelper keys;
    /**
     * Returned by getInstance, and reused by ServiceHelper.getOrCreateService when it is non-null;
     * otherwise that method constructs a new service.
     */
    private static PlaceService instance;
    /**
     * Google result and address-component type names, matched by exact string equality against the
     * types lists in responses.
     */
    private static String streetAddressType;
    private static String airportType;
    private static String transitStationType;
    private static String routeType;
    private static String localityType;
    private static String countryType;
    private static String adminArea1Type;
    private static String streetNumberType;

    /**
     * Appended after the encoded autocomplete input, so predictions are biased to within 1000
     * metres of the district center from getDistrictCenter.
     */
    private final String radiusSuffix;
    /**
     * Each URL ends with its query parameter name, so a call only concatenates the value:
     * "lat,lon" for geocode, the encoded text for autocomplete, and the place id for details.
     */
    private final String geocodeUrl;
    private final String autocompleteUrl;
    private final String detailsUrl;

    /**
     * Compared with a result's geometry location type, not its types list, so reverseGeocode
     * checks it separately.
     */
    private static String rangeInterpolatedType = "RANGE_INTERPOLATED";

    static {
        streetAddressType = "street_address";
        airportType = "airport";
        transitStationType = "transit_station";
        routeType = "route";
        localityType = "locality";
        countryType = "country";
        adminArea1Type = "administrative_area_level_1";
        streetNumberType = "street_number";
        // The marker argument is ignored; null is passed only to reach the public constructor.
        keys = new ServiceHelper(null);
    }

    public PlaceService() {
        super();
        // The geocode key comes from a different resource than the place key; autocomplete and
        // details both use the place key, which is fetched separately for each URL.
        String geocodeKey = this.fetchGeocodeApiKey();
        // The host is a setting (config_google_maps_api_url: the service's root, ending with "/").
        String host = ClientApplication.getInstance().getString(R.string.config_google_maps_api_url);
        // result_type limits geocode results to street addresses, countries, political areas and
        // airports, and language=ru requests Russian names; latlng is left open for reverseGeocode
        // to fill.
        this.geocodeUrl = host + "maps/api/geocode/json?key=" + geocodeKey + "&result_type=street_address|country|political|airport&language=ru&latlng=";
        String autocompleteKey = this.fetchPlaceApiKey();
        this.autocompleteUrl = host + "maps/api/place/autocomplete/json?key=" + autocompleteKey + "&language=ru&input=";
        this.radiusSuffix = "&radius=1000&location=";
        String detailsKey = this.fetchPlaceApiKey();
        this.detailsUrl = host + "maps/api/place/details/json?key=" + detailsKey + "&language=ru&placeid=";
    }

    public static final String getAdminArea1Type() {
        return adminArea1Type;
    }

    public static final String getStreetNumberType() {
        return streetNumberType;
    }

    public static final String getRangeInterpolatedType() {
        return rangeInterpolatedType;
    }

    public static final String getStreetAddressType() {
        return streetAddressType;
    }

    public static final PlaceService getInstance() {
        return instance;
    }

    public static final String getTransitStationType() {
        return transitStationType;
    }

    public static final String getAirportType() {
        return airportType;
    }

    public static final String getRouteType() {
        return routeType;
    }

    public static final String getLocalityType() {
        return localityType;
    }

    public static final String getCountryType() {
        return countryType;
    }

    private final String fetchGeocodeApiKey() {
        String key = ClientApplication.getInstance().getString(R.string.google_geo_api_key);
        Intrinsics.checkExpressionValueIsNotNull(key, "ClientApplication.getIns…tring.google_geo_api_key)");
        return key;
    }

    private final String fetchPlaceApiKey() {
        String key = ClientApplication.getInstance().getString(R.string.google_place_api_key);
        Intrinsics.checkExpressionValueIsNotNull(key, "ClientApplication.getIns…ing.google_place_api_key)");
        return key;
    }

    /** Center of the current district's bounds as "lat,lon". */
    private final String getDistrictCenter() {
        Session session = Session.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(session, "Session.getInstance()");
        Settings settings = session.getSettings();
        Intrinsics.checkExpressionValueIsNotNull(settings, "Session.getInstance().settings");
        ParamRespConfig currentConfig = settings.getCurrentConfig();
        Intrinsics.checkExpressionValueIsNotNull(currentConfig, "Session.getInstance().settings.currentConfig");
        DistrictInfo district = currentConfig.getDistrictInfo();
        Intrinsics.checkExpressionValueIsNotNull(district, "district");
        // Averages the north-east and south-west bounds: latne 50.6 and latsw 50.2 give 50.4, and
        // the result reads like "50.4,30.5" for the location parameter.
        double lat = (district.getBound_latne() + district.getBound_latsw()) / 2;
        double lon = (district.getBound_lonsw() + district.getBound_lonne()) / 2;
        return String.valueOf(lat) + "," + lon;
    }

    public final List<SuggestionItem> autocompletePlaces(String text) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        // A new client is built for every call.
        OkHttpClient client = new OkHttpClient();
        // Only the user text is percent-encoded. The district center is computed here, outside the
        // try, so a missing session, config or district throws to the caller instead of yielding
        // an empty list.
        Request request = (new Request.Builder()).url(this.autocompleteUrl + Uri.encode(text) + this.radiusSuffix + this.getDistrictCenter()).build();
        List<SuggestionItem> items = new ArrayList<>();

        try {
            // execute() is synchronous and blocks the calling thread until the response arrives.
            Response response = client.newCall(request).execute();
            // Parsing through JSONObject rejects a body that is not a JSON object before Jackson
            // maps it; any such error lands in the catch below.
            String jsonResponse = (new JSONObject(response.body().string())).toString();
            ObjectMapper mapper = new ObjectMapper();
            GooglePlaceSuggestObj suggestions = mapper.readValue(jsonResponse, GooglePlaceSuggestObj.class);
            List predictions = suggestions.getPredictions();
            Iterator iterator = predictions.iterator();

            while (iterator.hasNext()) {
                Prediction prediction = (Prediction) iterator.next();
                SuggestionItem item = new SuggestionItem();
                // The query field receives the first supported type name, such as "route" or
                // "airport", rather than search text.
                String type = this.findPreferredType(prediction.getTypes());
                if (type == null) {
                    type = "";
                }
                item.setQuery(type);

                // Predictions with none of the supported types, for example only "establishment",
                // end with an empty query and are dropped.
                if (item.getQuery().length() == 0) {
                    continue;
                }

                // The name carries the place id, not display text. The main and secondary texts
                // go into city and street.
                item.setName(prediction.getPlaceId());
                item.setCity(prediction.getStructuredFormatting().getMainText());
                item.setStreet(prediction.getStructuredFormatting().getSecondaryText());
                items.add(item);
            }
        } catch (Exception e) {
        }

        // Holds nothing after an immediate failure; otherwise it holds the suggestions gathered
        // before any error, since a failure midway keeps those already added.
        return items;
    }

    public final GoogleAddress getPlaceDetails(String placeId) {
        Intrinsics.checkParameterIsNotNull(placeId, "placeId");
        OkHttpClient client = new OkHttpClient();
        // The place id is appended as is, without encoding; autocompletePlaces stores such ids in
        // each suggestion's name.
        Request request = (new Request.Builder()).url(this.detailsUrl + placeId).build();
        GoogleAddress address = null;

        try {
            Response response = client.newCall(request).execute();
            String jsonResponse = (new JSONObject(response.body().string())).toString();
            ObjectMapper mapper = new ObjectMapper();
            GooglePlaceByIdObj place = mapper.readValue(jsonResponse, GooglePlaceByIdObj.class);
            // buildPlaceLocation yields null for unsupported place types, and any request or parse
            // error also leaves address null.
            address = this.buildPlaceLocation(place.getResult());
        } catch (Exception e) {
        }
        return address;
    }

    public final List<Address> reverseGeocode(double lat, double lon) {
        OkHttpClient client = new OkHttpClient();
        // Coordinates use Java's default double formatting: 50.45 and 30.52 give
        // latlng=50.45,30.52.
        Request request = (new Request.Builder()).url(this.geocodeUrl + lat + ',' + lon).build();
        List addresses = new ArrayList();

        try {
            Response response = client.newCall(request).execute();
            String jsonResponse = (new JSONObject(response.body().string())).toString();
            ObjectMapper mapper = new ObjectMapper();
            GoogleGeoObject geoObject = mapper.readValue(jsonResponse, GoogleGeoObject.class);
            List results = geoObject.getResults();
            // A missing results array throws here, and the catch turns that into an empty list.
            if (results == null) {
                Intrinsics.throwNpe();
            }

            Iterator iterator = results.iterator();
            while (iterator.hasNext()) {
                GeoResult result = (GeoResult) iterator.next();
                // skip plain localities and interpolated (imprecise) addresses
                if (!Intrinsics.areEqual(this.findPreferredType(result.getTypes()), keys.getLocalityType()) && !Intrinsics.areEqual(result.getGeometry().getLocationType(), keys.getRangeInterpolatedType())) {
                    // buildGeoLocation returns null when classifyTypes finds no category, so such
                    // results are left out.
                    GoogleAddress address = this.buildGeoLocation(result);
                    if (address != null) {
                        addresses.add(address);
                    }
                }
            }
        } catch (Exception e) {
        }
        return addresses;
    }

    /**
     * Builds an address from one geocode result; it returns null when there is no category or on
     * any exception.
     */
    private final GoogleAddress buildGeoLocation(GeoResult result) {
        GoogleAddress address = null;

        try {
            // This maps the first known type to a category, so a transit station becomes
            // "airport"; the filter in reverseGeocode uses findPreferredType instead.
            String category = this.classifyTypes(result.getTypes());
            if (category == null) {
                category = "";
            }

            if (category.length() == 0) {
                return address;
            }

            String city;
            String street = null;
            String building = null;
            String country;
            String region;
            String locality;
            // For airports, the airport component's name goes into the city slot and no street
            // number is read.
            if (Intrinsics.areEqual(category, "airport")) {
                city = this.findComponentName(result.getAddressComponents(), keys.getAirportType());
                if (city == null) {
                    Intrinsics.throwNpe();
                }

                country = this.findComponentName(result.getAddressComponents(), keys.getCountryType());
                region = this.findComponentName(result.getAddressComponents(), keys.getAdminArea1Type());
                locality = null;
            } else {
                // Otherwise the route name fills the city slot and the street number fills the
                // street slot; missing components come back as empty strings, not null.
                city = this.findComponentName(result.getAddressComponents(), keys.getRouteType());
                street = this.findComponentName(result.getAddressComponents(), keys.getStreetNumberType());
                country = this.findComponentName(result.getAddressComponents(), keys.getCountryType());
                region = this.findComponentName(result.getAddressComponents(), keys.getAdminArea1Type());
                locality = this.findComponentName(result.getAddressComponents(), keys.getLocalityType());
            }

            // Argument order is lat, lng, category, country, region, locality, then the two name
            // slots and building, which stays null here.
            address = new GoogleAddress(result.getGeometry().getLocation().getLat(), result.getGeometry().getLocation().getLng(), category, country, region, locality, city, street, building, null);
        } catch (Exception e) {
        }
        return address;
    }

    /**
     * Same mapping as buildGeoLocation, but for a place-details result, with two differences: an
     * airport takes the place's own name, and a "street" result without a route name is rejected.
     */
    private final GoogleAddress buildPlaceLocation(Result result) {
        GoogleAddress address = null;

        try {
            String category = this.classifyTypes(result.getTypes());
            if (category == null) {
                category = "";
            }

            if (category.length() == 0) {
                return address;
            }

            String locality = null;
            String streetNumber = null;
            String building = null;
            String placeName;
            String country;
            String region;
            if (Intrinsics.areEqual(category, "airport")) {
                placeName = result.getName();
                country = this.findComponentName(result.getAddressComponents(), keys.getCountryType());
                region = this.findComponentName(result.getAddressComponents(), keys.getAdminArea1Type());
            } else if (Intrinsics.areEqual(category, "street")) {
                placeName = this.findComponentName(result.getAddressComponents(), keys.getRouteType());
                if (placeName == null) {
                    Intrinsics.throwNpe();
                }
                // a street without a route name is unusable
                if (TextUtils.isEmpty(placeName)) {
                    // The catch below turns this into a null return.
                    throw new Exception();
                }

                country = this.findComponentName(result.getAddressComponents(), keys.getCountryType());
                region = this.findComponentName(result.getAddressComponents(), keys.getAdminArea1Type());
                locality = this.findComponentName(result.getAddressComponents(), keys.getLocalityType());
            } else {
                // House and locality results take the route and street number; a locality with no
                // route ends with an empty placeName.
                placeName = this.findComponentName(result.getAddressComponents(), keys.getRouteType());
                streetNumber = this.findComponentName(result.getAddressComponents(), keys.getStreetNumberType());
                country = this.findComponentName(result.getAddressComponents(), keys.getCountryType());
                region = this.findComponentName(result.getAddressComponents(), keys.getAdminArea1Type());
                locality = this.findComponentName(result.getAddressComponents(), keys.getLocalityType());
            }

            address = new GoogleAddress(result.getGeometry().getLocation().getLat(), result.getGeometry().getLocation().getLng(), category, country, region, locality, placeName, streetNumber, building, null);
        } catch (Exception e) {
        }
        return address;
    }

    /** First of the supported Google result types found in the list, or null. */
    private final String findPreferredType(List<String> types) {
        // Scans in list order and stops at the first of street_address, route, airport, locality
        // or transit_station: ["political", "route", "locality"] gives "route", and ["political"]
        // gives null.
        Iterator iterator = types.iterator();

        String type;
        do {
            if (!iterator.hasNext()) {
                type = null;
                break;
            }

            type = (String)iterator.next();
            if (!Intrinsics.areEqual(type, keys.getStreetAddressType()) && !Intrinsics.areEqual(type, keys.getRouteType()) && !Intrinsics.areEqual(type, keys.getAirportType()) && !Intrinsics.areEqual(type, keys.getLocalityType())) {
                if (Intrinsics.areEqual(type, keys.getTransitStationType())) {
                    break;
                }
            } else {
                break;
            }
        } while(!Intrinsics.areEqual(type, keys.getLocalityType()));

        return type;
    }

    /** Maps Google result types to an address category: house, airport, locality or street. */
    private final String classifyTypes(List<String> types) {
        // The first type in list order that maps to a category wins: ["route", "street_address"]
        // gives "street", while ["street_address", "route"] gives "house".
        for (String type : types) {
            if (Intrinsics.areEqual(type, keys.getStreetAddressType())) {
                return "house";
            }

            if (Intrinsics.areEqual(type, keys.getAirportType()) || Intrinsics.areEqual(type, keys.getTransitStationType())) {
                return "airport";
            }

            if (Intrinsics.areEqual(type, keys.getLocalityType())) {
                return "locality";
            }

            if (Intrinsics.areEqual(type, keys.getRouteType())) {
                return "street";
            }
        }
        return null;
    }

    /**
     * Returns the long name of the first component, in list order, whose types include
     * requiredType, or an empty string when none does, so callers get "" rather than null for
     * missing parts.
     */
    private final String findComponentName(List<AddressComponent> components, String requiredType) {
        Iterator componentIterator = components.iterator();

        // The outer loop runs once: it either returns a name from the inner loops or returns the
        // empty string.
        while(true) {
            while(componentIterator.hasNext()) {
                AddressComponent component = (AddressComponent)componentIterator.next();
                Iterator typeIterator = component.getTypes().iterator();

                while(typeIterator.hasNext()) {
                    String type = (String)typeIterator.next();
                    if (Intrinsics.areEqual(type, requiredType)) {
                        return component.getLongName();
                    }
                }
            }

            return "";
        }
    }

    /**
     * Accessor for the type names and the shared instance; its private getters are still reachable
     * from the outer class's address-building code.
     */
    public static final class ServiceHelper {
        private ServiceHelper() {
        }

        public ServiceHelper(DefaultConstructorMarker marker) {
            this();
        }

        public final String getStreetAddressType() {
            return PlaceService.getStreetAddressType();
        }

        public final String getAirportType() {
            return PlaceService.getAirportType();
        }

        public final String getTransitStationType() {
            return PlaceService.getTransitStationType();
        }

        public final String getRouteType() {
            return PlaceService.getRouteType();
        }

        public final String getLocalityType() {
            return PlaceService.getLocalityType();
        }

        private final String getCountryType() {
            return PlaceService.getCountryType();
        }

        private final String getAdminArea1Type() {
            return PlaceService.getAdminArea1Type();
        }

        private final String getStreetNumberType() {
            return PlaceService.getStreetNumberType();
        }

        private final String getRangeInterpolatedType() {
            return PlaceService.getRangeInterpolatedType();
        }

        private final PlaceService getInstance() {
            return PlaceService.getInstance();
        }

        /**
         * Returns the stored instance when one is set; otherwise it constructs a new service,
         * which reads the resources and keys again on each such call.
         */
        public final PlaceService getOrCreateService() {
            PlaceService svc = this.getInstance();
            return svc != null ? svc : new PlaceService();
        }
    }
}
