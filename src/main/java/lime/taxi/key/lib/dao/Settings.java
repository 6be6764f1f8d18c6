package lime.taxi.key.lib.dao;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lime.taxi.currency.Currency;
import lime.taxi.key.lib.format.Formatters;
import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.ngui.search.provider.AddressBaseManager;
import lime.taxi.key.lib.ngui.search.provider.AddressSearchProvider;
import lime.taxi.key.lib.ngui.search.provider.GoogleSearchProvider;
import lime.taxi.key.lib.ngui.search.provider.YandexSearchProvider;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.messages.AddressBaseType;
import lime.taxi.key.lib.web.TaxiApiClient;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

/**
 * What the app keeps between runs, in its shared preferences as JSON: the district's config, the
 * registered user, promo settings and the last order.
 */
public class Settings {

	/** No config loaded yet: compared by identity. */
	public static final ParamRespConfig NullConfig = new ParamRespConfig();
	/** No user registered yet: compared by identity. */
	public static final UserInfo NullUserInfo = new UserInfo("", "", null, 0);

	/** An address this near (km) counts as the user's position. */
	public static final double CLOSEST_RANGE_KM = 0.1;
	public static final double CLOSEST_RANGE_SEARCH_KM = 0.5;
	public static final double MAX_RANGE_SEARCH_KM = 2;
	public static final int MIN_CLOSEST_SEARCH_COUNT = 10;
	/** A saved order older than this (ms of inactivity) is no longer resumed, unless pre-ordered. */
	public static final long TIMEOUT_RUNAPP_LOSTSTATEEXECUTINGONSERVER = 3 * 3600 * 1000L;

	public static final String ADDRESS_DB_NAME = "limetaxiaddress.db";
	public static final String ADDRESS_DB_NAME_LOAD = "limetaxiaddress_load.db";

	/** Posted when the district's config changes. */
	public static class CurrentConfigChangedEvent {
	}

	/** Which promo step was shown last, and when. */
	public static class PromoSettings {
		public Integer fromShowLastNum;
		public Long formShowLastDate;
	}

	private final ErrorLogger logger = ErrorLogger.getInstance();
	private final Context context;
	private final SharedPreferences prefs;
	private final ObjectMapper mapper = TaxiApiClient.createObjectMapper();

	private ParamRespConfig currentConfig = NullConfig;
	private UserInfo userInfo = NullUserInfo;
	private PromoSettings promoSettings = new PromoSettings();
	private Formatters formatters;

	public Settings(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public void readAllSettingsFromPersistent() {
		ParamRespConfig config = readObjectFromSharedPreferences("config", ParamRespConfig.class);
		currentConfig = config == null ? NullConfig : config;
		formatters = null;
		UserInfo user = readObjectFromSharedPreferences("userinfo", UserInfo.class);
		userInfo = user == null ? NullUserInfo : user;
		PromoSettings promo = readObjectFromSharedPreferences("promo", PromoSettings.class);
		promoSettings = promo == null ? new PromoSettings() : promo;
	}

	public <T> T readObjectFromSharedPreferences(String key, Class<T> type) {
		String json = prefs.getString(key, null);
		if (json == null) return null;
		try {
			return mapper.readValue(json, type);
		} catch (IOException e) {
			logger.logError("can't read setting " + key, e);
			return null;
		}
	}

	public void writeObjectToSharedPreferences(String key, Object value) {
		try {
			prefs.edit().putString(key, value == null ? null : mapper.writeValueAsString(value)).apply();
		} catch (IOException e) {
			logger.logError("can't write setting " + key, e);
		}
	}

	public ParamRespConfig getCurrentConfig() {
		return currentConfig;
	}

	public void setAndSaveCurrentConfig(ParamRespConfig config) {
		currentConfig = config;
		formatters = null;
		writeObjectToSharedPreferences("config", config == NullConfig ? null : config);
		EventBus.getDefault().post(new CurrentConfigChangedEvent());
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setAndSaveUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		writeObjectToSharedPreferences("userinfo", userInfo == NullUserInfo ? null : userInfo);
	}

	/** The user's credentials for the server, with the district the config belongs to. */
	public ParamReqAuthRec getAuthRec() {
		Integer district = currentConfig.getDistrictInfo() == null ? null : currentConfig.getDistrictInfo().getIdx();
		return new ParamReqAuthRec(userInfo.getPhone(), userInfo.getPin(), district);
	}

	public Formatters getFormatters() {
		if (formatters == null) formatters = new Formatters(Currency.parse(currentConfig.getCurrency()));
		return formatters;
	}

	public ParamRespOrderInfo readLastSavedOrderData() {
		return readObjectFromSharedPreferences("lastorder", ParamRespOrderInfo.class);
	}

	public void saveLastOrderData(ParamRespOrderInfo order) {
		writeObjectToSharedPreferences("lastorder", order);
	}

	public Long getLastUserActivityTS() {
		return prefs.contains("lastactivity") ? prefs.getLong("lastactivity", 0) : null;
	}

	/** Marks now as the user's last activity. */
	public void saveLastUserActivityTS() {
		prefs.edit().putLong("lastactivity", System.currentTimeMillis()).apply();
	}

	public String getPromoCode() {
		return prefs.getString("promocode", null);
	}

	public void setPromoCode(String promoCode) {
		prefs.edit().putString("promocode", promoCode).apply();
	}

	public PromoSettings getPromoSettings() {
		return promoSettings;
	}

	public void savePromoSettings() {
		savePromoSettings(promoSettings);
	}

	/** Saves the given promo settings; null starts the promo steps anew. */
	public void savePromoSettings(PromoSettings settings) {
		promoSettings = settings == null ? new PromoSettings() : settings;
		writeObjectToSharedPreferences("promo", settings);
	}

	public long getLastShowGeoWarningTime() {
		return prefs.getLong("geowarning", 0);
	}

	public void setLastShowGeoWarningTime(long time) {
		prefs.edit().putLong("geowarning", time).apply();
	}

	public String getAppVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String getDeviceModel() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/** The first account on the device, for the log's and feedback's sender. */
	public String getAccountName() {
		try {
			Account[] accounts = AccountManager.get(context).getAccounts();
			return accounts.length > 0 ? accounts[0].name : "";
		} catch (SecurityException e) {
			return "";
		}
	}

	// Address search, order and payment

	/**
	 * The address base the district's config selects (config addressBaseType: LIME, YANDEX or
	 * GOOGLE; the district's own Lime base when it names none). getAddressProvider() keeps it in
	 * step with the config.
	 */
	public AddressBaseType addressBaseType = AddressBaseType.LIME;
	/** One provider per address base: a provider keeps the address chosen on its screens. */
	private final Map<AddressBaseType, AddressSearchProvider> addressProviders =
			new EnumMap<AddressBaseType, AddressSearchProvider>(AddressBaseType.class);
	/** Addresses a new order starts with (filled by whoever wants an order for them); NewOrderState empties it. */
	private final List<Address> addressListRefererCreateOrder = new ArrayList<Address>();

	/** Where addresses are searched: the provider of the address base the config selects. */
	public synchronized AddressSearchProvider getAddressProvider() {
		AddressBaseType type = AddressBaseType.LIME;
		String configured = currentConfig.getAddressBaseType();
		if (configured != null) {
			try {
				type = AddressBaseType.valueOf(configured.trim().toUpperCase(Locale.US));
			} catch (IllegalArgumentException e) {
				logger.warn("unknown addressBaseType " + configured + ", the address base is used");
			}
		}
		addressBaseType = type;
		AddressSearchProvider provider = addressProviders.get(type);
		if (provider == null) {
			switch (type) {
				case YANDEX:
					provider = new YandexSearchProvider();
					break;
				case GOOGLE:
					provider = new GoogleSearchProvider();
					break;
				default:
					provider = new AddressBaseManager();
			}
			addressProviders.put(type, provider);
		}
		return provider;
	}

	/** The addresses the next new order is filled with; the caller may add to it, NewOrderState clears it. */
	public List<Address> getAddressListRefererCreateOrder() {
		return addressListRefererCreateOrder;
	}

	/** The user's cards bound at the bank, as the server last gave them; read on first use. */
	private volatile List<CardBindInfo> cardBinds;

	/** The user's bound cards as last loaded from the server; never null. */
	public List<CardBindInfo> getListCardBinds() {
		List<CardBindInfo> cards = cardBinds;
		if (cards == null) {
			CardBindInfo[] saved = readObjectFromSharedPreferences("cardbinds", CardBindInfo[].class);
			cards = saved == null ? Collections.<CardBindInfo>emptyList() : Collections.unmodifiableList(Arrays.asList(saved));
			cardBinds = cards;
		}
		return cards;
	}

	/** Keeps the bound cards the server gave; null keeps none. */
	public void setAndSaveListCardBinds(List<CardBindInfo> cards) {
		List<CardBindInfo> copy = cards == null ? new ArrayList<CardBindInfo>() : new ArrayList<CardBindInfo>(cards);
		cardBinds = Collections.unmodifiableList(copy);
		writeObjectToSharedPreferences("cardbinds", copy);
	}

	/** The bound card with this binding id, or null when it isn't (any longer) bound. */
	public CardBindInfo getCardByBindingId(String bindingId) {
		for (CardBindInfo card : getListCardBinds()) {
			if (card.getBindingId() != null && card.getBindingId().equals(bindingId)) return card;
		}
		return null;
	}
}
