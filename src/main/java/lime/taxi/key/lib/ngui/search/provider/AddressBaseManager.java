/*
 * Loads an encrypted, zipped set of protobuf lists into a staging SQLite address database and
 * swaps that file in for the working one; then it answers searches over the working data. The
 * search side offers text suggestions across cities, streets and places, building lists for one
 * street, nearby search with a growing radius, and address-detail lookups. It also converts
 * serialized and base entities into Address wrappers. Four in-memory caches are shared between
 * load steps, so streets and places can store category abbreviations, street names and city names
 * beside their rows. The search and checkSearch calls set the request that getFinishAction and
 * dialogFor later read to choose a follow-up dialog for the selected address.
 */
package lime.taxi.key.lib.ngui.search.provider;

import android.support.v4.app.Fragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import lime.taxi.key.lib.helpers.CryptoUtils;
import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.helpers.Tuple;
import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.addressbase.AddressDetail;
import lime.taxi.key.lib.dao.addressbase.AddressDetailBuilding;
import lime.taxi.key.lib.dao.addressbase.AddressDetailPlace;
import lime.taxi.key.lib.dao.addressbase.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.Building;
import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.dao.addressbase.Place;
import lime.taxi.key.lib.dao.addressbase.PlacesCat;
import lime.taxi.key.lib.dao.addressbase.Ulica;
import lime.taxi.key.lib.dao.addressbase.UlicaCat;
import lime.taxi.key.lib.dao.addressbase.protobuf.AddressDetailBuildingProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.AddressDetailPlaceProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.AddressDetailProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.BuildingProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.CityProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.PlaceProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.PlacesCatProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.UlicaCatProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.UlicaProto;
import lime.taxi.key.lib.dao.dbhelpers.AddressBuildingDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.AddressCityDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.AddressDetailBuildingDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.AddressDetailPlaceDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.AddressPlaceDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.AddressPlacesCatDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.AddressUlicaDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressWorkDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.load.AddressBuildingDBHelperLoad;
import lime.taxi.key.lib.dao.dbhelpers.load.AddressCityDBHelperLoad;
import lime.taxi.key.lib.dao.dbhelpers.load.AddressDetailBuildingDBHelperLoad;
import lime.taxi.key.lib.dao.dbhelpers.load.AddressDetailDBHelperLoad;
import lime.taxi.key.lib.dao.dbhelpers.load.AddressDetailPlaceDBHelperLoad;
import lime.taxi.key.lib.dao.dbhelpers.load.AddressPlaceDBHelperLoad;
import lime.taxi.key.lib.dao.dbhelpers.load.AddressPlacesCatDBHelperLoad;
import lime.taxi.key.lib.dao.dbhelpers.load.AddressUlicaCatDBHelperLoad;
import lime.taxi.key.lib.dao.dbhelpers.load.AddressUlicaDBHelperLoad;
import lime.taxi.key.lib.ngui.AppDialogs;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.DialogFactory;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressStatus;
import lime.taxi.key.lib.ngui.address.BuildingAddress;
import lime.taxi.key.lib.ngui.address.CityAddress;
import lime.taxi.key.lib.ngui.address.Commentable;
import lime.taxi.key.lib.ngui.address.PlaceAddress;
import lime.taxi.key.lib.ngui.addressitem.BuildingItem;
import lime.taxi.key.lib.ngui.addressitem.PlaceItem;
import lime.taxi.key.lib.ngui.addressitem.TextItem;
import lime.taxi.key.lib.ngui.frmAddressCommentLime;
import lime.taxi.key.lib.ngui.search.request.SearchRequest;
import lime.taxi.key.lib.service.Session;
import lime.taxi.key.lib.service.state.ApplicationStateManager;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeCityAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimePlaceAddress;

/**
 * searchParams, selectedAddress and reset() are not declared here, so they come from
 * AddressSearchProvider; the dialog methods below read and write that inherited state.
 */
public class AddressBaseManager extends AddressSearchProvider {

	/**
	 * Caches map each entity's idx to the entity built during the last load. loadAddressBase fills
	 * them before the dependent lists, and those lists read them: streets read cities and street
	 * categories, and places read place categories, streets and cities.
	 */
	private EntityCache<City> cityCache = new EntityCache<City>(City.class);
	private EntityCache<PlacesCat> placesCatCache = new EntityCache<PlacesCat>(PlacesCat.class);
	private EntityCache<UlicaCat> ulicaCatCache = new EntityCache<UlicaCat>(UlicaCat.class);
	private EntityCache<Ulica> ulicaCache = new EntityCache<Ulica>(Ulica.class);
	private ErrorLogger logger = ErrorLogger.getInstance();

	/**
	 * Called after every archive entry and every inserted record. When the session is restoring
	 * but no longer active, it throws. loadAddressBase then catches the exception, logs it and
	 * returns false, and the open transaction ends without being marked successful.
	 */
	private void checkDatabaseNotClosed() throws Exception {
		ApplicationStateManager stateMngr = Session.getInstance().getStateManager();
		if ((stateMngr.getCurrentState() == stateMngr.restoreState) && !Session.getInstance().isActive()) {
			throw new Exception(
					"Программа была закрыта во время загрузки адресной базы");
		}
	}

	/**
	 * Загружает данные адресной базы в sqlite файл параметры: addressBaseEncArchive -
	 * зашифрованный архив
	 */
	public boolean loadAddressBase(byte[] addressBaseEncArchive) {
		// Returns true only when decryption, unzipping, every table load and the file swap all
		// finish. Any exception on the way is logged and turns the result into false. In that case
		// the working database file is left as it was, unless the failure happens during the final
		// swap.
		logger.info("loading adress base...");
		boolean res = false;
		try {
			// CryptoUtils DES-decrypts the whole payload in memory, and the plain bytes are read
			// as a zip archive.
			byte[] compressedArch = CryptoUtils.desDecrypt(addressBaseEncArchive, "CHANGEME");
			ByteArrayInputStream instream = new ByteArrayInputStream(compressedArch);
			ZipInputStream zipinputstream = new ZipInputStream(instream);
			ZipEntry zipentry = null;

			ByteArrayInputStream cityStream = null;
			ByteArrayInputStream ulicaCatStream = null;
			ByteArrayInputStream ulicaStream = null;
			ByteArrayInputStream placesCatStream = null;
			ByteArrayInputStream placeStream = null;
			ByteArrayInputStream buildingStream = null;
			ByteArrayInputStream addressDetailStream = null;
			ByteArrayInputStream addressDetailBuildingStream = null;
			ByteArrayInputStream addressDetailPlaceStream = null;

			/**
			 * 
			 * распакуем архив 
			 * 
			 */

			byte[] buffer = new byte[1024];

			// Each entry is read fully into memory 1024 bytes at a time. The loop ends when read
			// returns -1 at the end of the entry.
			while ((zipentry = zipinputstream.getNextEntry()) != null) {
				int l;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				while( (l = zipinputstream.read(buffer)) > 0 ) {
					out.write(buffer, 0, l);
				}
				// Each line keeps its stream unless the entry name matches its own file name.
				// Unknown entries are read and then ignored, and a repeated name replaces the
				// earlier copy. The parse steps below use these streams with no null check, so the
				// archive is expected to hold all nine entries.
				cityStream = zipentry.getName().equals("city.dat") ? new ByteArrayInputStream(out.toByteArray()) : cityStream;
				ulicaCatStream = zipentry.getName().equals("ulicacat.dat") ?  new ByteArrayInputStream(out.toByteArray()) : ulicaCatStream;
				ulicaStream = zipentry.getName().equals("ulica.dat") ?  new ByteArrayInputStream(out.toByteArray()) : ulicaStream;
				placesCatStream = zipentry.getName().equals("placescat.dat") ? new ByteArrayInputStream(out.toByteArray()) : placesCatStream;
				placeStream = zipentry.getName().equals("place.dat") ? new ByteArrayInputStream(out.toByteArray()) : placeStream;
				buildingStream = zipentry.getName().equals("building.dat") ? new ByteArrayInputStream(out.toByteArray()) : buildingStream;
				addressDetailStream = zipentry.getName().equals("addressdetail.dat") ? new ByteArrayInputStream(out.toByteArray()) : addressDetailStream;
				addressDetailBuildingStream = zipentry.getName().equals("addressdetailbuilding.dat") ? new ByteArrayInputStream(out.toByteArray()) : addressDetailBuildingStream;
				addressDetailPlaceStream = zipentry.getName().equals("addressdetailplace.dat") ? new ByteArrayInputStream(out.toByteArray()) : addressDetailPlaceStream;
				
				out.flush();
				out.close();					
				checkDatabaseNotClosed();
			}
			zipinputstream.close();
			instream.close();

			/**
			 * 
			 *  загрузка городов
			 * 
			 */
			
			LimeTaxiAddressLoadDBHelper loaderDBHelper = LimeTaxiAddressLoadDBHelper.getInstance();			
			// Only the staging database is wiped and filled. The working database keeps serving
			// searches until the swap at the end.
			loaderDBHelper.cleanAll();
			
			logger.info("instream=city");
			CityProto.CityPBList city_pblist = CityProto.CityPBList.parseFrom(cityStream);
			// The cache is emptied before it is refilled, so ids that existed only in the previous
			// base cannot be resolved by the street and place steps below.
			this.cityCache.getItems().clear();
			AddressCityDBHelperLoad addrCityLoad = AddressCityDBHelperLoad.getInstance();
			// Each table is written in its own transaction. If checkDatabaseNotClosed or an insert
			// throws, the finally block ends the transaction without setTransactionSuccessful, and
			// that table's rows are rolled back.
			loaderDBHelper.getWritableDatabase().beginTransaction();
			try {
				for( CityProto.CityPB city_pb : city_pblist.getCityList() ) {
					City c = new City(city_pb.getIdx(), city_pb.getName(), city_pb.getDefaultcity(), city_pb.getLatitude(), city_pb.getLongitude());
					this.cityCache.getItems().put(city_pb.getIdx(), c);
					addrCityLoad.addCity(c);
					checkDatabaseNotClosed();
				}
				loaderDBHelper.getWritableDatabase().setTransactionSuccessful();
			}finally {
				loaderDBHelper.getWritableDatabase().endTransaction();
			}
			logger.info("loaded records=" + city_pblist.getCityList().size());
			
			
			/**
			 * 
			 *  загрузка категорий улиц
			 * 
			 */
			logger.info("instream=ulicacat");
			UlicaCatProto.UlicaCatPBList ulicacat_pblist = UlicaCatProto.UlicaCatPBList.parseFrom(ulicaCatStream);
			this.ulicaCatCache.getItems().clear();
			AddressUlicaCatDBHelperLoad addrUlicaCatLoad = AddressUlicaCatDBHelperLoad.getInstance();
			loaderDBHelper.getWritableDatabase().beginTransaction();
			try {
				for( UlicaCatProto.UlicaCatPB ulicacat_pb : ulicacat_pblist.getUlicacatList() ) {
					UlicaCat c = new UlicaCat(ulicacat_pb.getIdx(), ulicacat_pb.getName(), ulicacat_pb.getAbbrs());
					this.ulicaCatCache.getItems().put(ulicacat_pb.getIdx(), c);
					addrUlicaCatLoad.addUlicaCat(c);
					checkDatabaseNotClosed();
				}
				loaderDBHelper.getWritableDatabase().setTransactionSuccessful();
			}finally {
				loaderDBHelper.getWritableDatabase().endTransaction();
			}
			logger.info("loaded records=" + ulicacat_pblist.getUlicacatList().size());
			
			
			/**
			 * 
			 *  загрузка улиц
			 * 
			 */
			logger.info("instream=ulica");
			// Must run after the city and street-category steps, because each street row is stored
			// with the category abbreviations and city name taken from those caches.
			UlicaProto.UlicaPBList ulica_pblist = UlicaProto.UlicaPBList.parseFrom(ulicaStream);
			this.ulicaCache.getItems().clear();
			AddressUlicaDBHelperLoad addrUlicaLoad = AddressUlicaDBHelperLoad.getInstance();
			loaderDBHelper.getWritableDatabase().beginTransaction();
			try {
				for( UlicaProto.UlicaPB ulica_pb : ulica_pblist.getUlicaList() ) {
					Ulica u = new Ulica(ulica_pb.getIdx(), ulica_pb.getName(), ulica_pb.getComment(), ulica_pb.getUlicacategoryid(),
							ulica_pb.getCityid(), ulica_pb.getDisplaypriority());
					this.ulicaCache.getItems().put(ulica_pb.getIdx(), u);
					// An id of 0 means "none" and skips the lookup. A missing or unknown id stores
					// an empty string, for example a street with category id 0 gets abbrs "".
					UlicaCat uc = (u.getUlicacategoryid() != 0) ? this.ulicaCatCache.get( u.getUlicacategoryid() ) : null;
					String abbrs = (uc != null) ? uc.getAbbrs() : "";
					City c = (u.getCityid() != 0) ? this.cityCache.get( u.getCityid() ) : null;
					String cityName = (c != null) ? c.getName() : "";
					addrUlicaLoad.addUlica( u, abbrs, cityName );
					checkDatabaseNotClosed();
				}
				loaderDBHelper.getWritableDatabase().setTransactionSuccessful();
			}finally {
				loaderDBHelper.getWritableDatabase().endTransaction();
			}
			logger.info("loaded records=" + ulica_pblist.getUlicaList().size());
			
			
			/**
			 * 
			 *  загрузка категорий мест
			 * 
			 */
			logger.info("instream=placescat");
			PlacesCatProto.PlacesCatPBList placescat_pblist = PlacesCatProto.PlacesCatPBList.parseFrom(placesCatStream);
			this.placesCatCache.getItems().clear();
			AddressPlacesCatDBHelperLoad addrPlacesCatLoad = AddressPlacesCatDBHelperLoad.getInstance();
			loaderDBHelper.getWritableDatabase().beginTransaction();
			try {
				for( PlacesCatProto.PlacesCatPB placescat_pb : placescat_pblist.getPlacescatList() ) {
					PlacesCat pc = new PlacesCat(placescat_pb.getIdx(), placescat_pb.getName(), placescat_pb.getAbbrs(), placescat_pb.getIconfilename());
					this.placesCatCache.getItems().put(placescat_pb.getIdx(), pc);
					addrPlacesCatLoad.addPlacesCat(pc);
					checkDatabaseNotClosed();
				}
				loaderDBHelper.getWritableDatabase().setTransactionSuccessful();
			}finally {
				loaderDBHelper.getWritableDatabase().endTransaction();
			}
			logger.info("loaded records=" + placescat_pblist.getPlacescatList().size());
			
			/**
			 * 
			 *  загрузка зданий
			 * 
			 */
			logger.info("instream=building");
			// Buildings, address details and their links are written straight to the database and
			// are not cached, because no later step looks them up by id.
			BuildingProto.BuildingPBList bld_pblist = BuildingProto.BuildingPBList.parseFrom(buildingStream);
			logger.info("parsed");
			AddressBuildingDBHelperLoad addrBldsLoad = AddressBuildingDBHelperLoad.getInstance();
			loaderDBHelper.getWritableDatabase().beginTransaction();
			try {
				for( BuildingProto.BuildingPB bld_pb : bld_pblist.getBuildingList() ) {
					Building b = new Building( bld_pb.getIdx(), bld_pb.getName(), bld_pb.getIdxStreet(), bld_pb.getLatitude(), bld_pb.getLongitude() );
					addrBldsLoad.addBuilding(b);
					checkDatabaseNotClosed();
				}
				loaderDBHelper.getWritableDatabase().setTransactionSuccessful();
			}finally {
				loaderDBHelper.getWritableDatabase().endTransaction();
			}
			logger.info("loaded records=" + bld_pblist.getBuildingList().size());
			
			/**
			 * 
			 *  загрузка мест
			 * 
			 */
			logger.info("instream=place");
			PlaceProto.PlacePBList place_pblist = PlaceProto.PlacePBList.parseFrom(placeStream);
			AddressPlaceDBHelperLoad addrPlaceLoad = AddressPlaceDBHelperLoad.getInstance();
			loaderDBHelper.getWritableDatabase().beginTransaction();
			try {
				for( PlaceProto.PlacePB place_pb : place_pblist.getPlaceList() ) {
					Place p = new Place(place_pb.getIdx(), place_pb.getName(), place_pb.getPublicplacecategoryid(), place_pb.getBuildingid(), place_pb.getLatitude(),
							place_pb.getLongitude(), place_pb.getUlicaid(), place_pb.getCityid(), place_pb.getNamesyn(), place_pb.getDisplaypriority());
					// Places are denormalized in the same way as streets. The category
					// abbreviations, street name and city name are resolved from the caches, with
					// "" for id 0 or an unknown id, which is why the place-category and street
					// steps must run before this one.
					PlacesCat pc = (p.getPublicplacecategoryid() != 0) ? this.placesCatCache.get( p.getPublicplacecategoryid() ) : null;
					String abbrs = (pc != null) ? pc.getAbbrs() : "";
					Ulica u = (p.getUlicaid() != 0) ? this.ulicaCache.get( p.getUlicaid() ) : null;
					String ulicaName = (u != null) ? u.getName() : "";
					City c = (p.getCityid() != 0) ? this.cityCache.get( p.getCityid() ) : null;
					String cityName = (c != null) ? c.getName() : "";
					addrPlaceLoad.addPlace( p, abbrs, cityName, ulicaName );
					checkDatabaseNotClosed();
				}
				loaderDBHelper.getWritableDatabase().setTransactionSuccessful();
			}finally {
				loaderDBHelper.getWritableDatabase().endTransaction();
			}
			logger.info("loaded records=" + place_pblist.getPlaceList().size());
			
			
			/**
			 * 
			 *  загрузка уточнений адресов
			 * 
			 */
			logger.info("instream=addressdetail");
			AddressDetailProto.AddressDetailPBList addressdetail_pblist = AddressDetailProto.AddressDetailPBList.parseFrom(addressDetailStream);
			AddressDetailDBHelperLoad addrDtlLoad = AddressDetailDBHelperLoad.getInstance();
			loaderDBHelper.getWritableDatabase().beginTransaction();
			try {
				for( AddressDetailProto.AddressDetailPB addressdetail_pb : addressdetail_pblist.getAddressdetailList() ) {
					AddressDetail ad = new AddressDetail( addressdetail_pb.getIdx(), addressdetail_pb.getName() );
					addrDtlLoad.addAddressDetail(ad);
					checkDatabaseNotClosed();
				}
				loaderDBHelper.getWritableDatabase().setTransactionSuccessful();
			}finally {
				loaderDBHelper.getWritableDatabase().endTransaction();
			}
			logger.info("loaded records=" + addressdetail_pblist.getAddressdetailList().size());
			
			
			
			/**
			 * 
			 *  уточнений зданий
			 * 
			 */
			logger.info("instream=addressdetailbuilding");
			AddressDetailBuildingProto.AddressDetailBuildingPBList addressdetailbuilding_pblist = AddressDetailBuildingProto.AddressDetailBuildingPBList.parseFrom(addressDetailBuildingStream);
			AddressDetailBuildingDBHelperLoad addrDtlsBldLoad = AddressDetailBuildingDBHelperLoad.getInstance();
			loaderDBHelper.getWritableDatabase().beginTransaction();
			try {
				for( AddressDetailBuildingProto.AddressDetailBuildingPB addressdetailbuilding_pb : addressdetailbuilding_pblist.getAddressdetailbuildingList() ) {
					// The link rows are created with an empty name. Only the detail id, building
					// id and order number come from the archive.
					AddressDetailBuilding addrDtlBld = new AddressDetailBuilding( addressdetailbuilding_pb.getIdx(), "", addressdetailbuilding_pb.getAddressdetailid(),
							addressdetailbuilding_pb.getBuildingid(), addressdetailbuilding_pb.getNumord() );
					addrDtlsBldLoad.addAddressDetailBuilding(addrDtlBld);
					checkDatabaseNotClosed();
				}
				loaderDBHelper.getWritableDatabase().setTransactionSuccessful();
			}finally {
				loaderDBHelper.getWritableDatabase().endTransaction();
			}
			logger.info("loaded records=" + addressdetailbuilding_pblist.getAddressdetailbuildingList().size());
			
			/**
			 * 
			 *  уточнений мест
			 * 
			 */
			logger.info("instream=addressdetailplace");
			AddressDetailPlaceProto.AddressDetailPlacePBList addressdetailplace_pblist = AddressDetailPlaceProto.AddressDetailPlacePBList.parseFrom(addressDetailPlaceStream);
			AddressDetailPlaceDBHelperLoad addrDtlsPlcLoad = AddressDetailPlaceDBHelperLoad.getInstance();
			loaderDBHelper.getWritableDatabase().beginTransaction();
			try {
				for( AddressDetailPlaceProto.AddressDetailPlacePB addressdetailplace_pb : addressdetailplace_pblist.getAddressdetailplaceList() ) {
					AddressDetailPlace addrDtlPlc = new AddressDetailPlace( addressdetailplace_pb.getIdx(), "", addressdetailplace_pb.getAddressdetailid(),
							addressdetailplace_pb.getPlaceid(), addressdetailplace_pb.getNumord() );
					addrDtlsPlcLoad.addAddressDetailPlace(addrDtlPlc);
					checkDatabaseNotClosed();
				}
				loaderDBHelper.getWritableDatabase().setTransactionSuccessful();
			}finally {
				loaderDBHelper.getWritableDatabase().endTransaction();
			}
			logger.info("loaded records=" + addressdetailplace_pblist.getAddressdetailplaceList().size());
			
			logger.info("end loading adress base");
			// Both helpers are closed before any file is deleted or renamed, so neither database
			// file is held open during the swap.
			loaderDBHelper.close();
			LimeTaxiAddressWorkDBHelper.getInstance().close();
			
			File loaderDB = ClientApplication.getInstance().getDatabasePath(Settings.ADDRESS_DB_NAME_LOAD);
			File workDB = ClientApplication.getInstance().getDatabasePath(Settings.ADDRESS_DB_NAME);
			
			logger.info("begin moving dbfile adress base");
			// The fresh staging file replaces the working file by deleting the old one and
			// renaming the new one to the working database name.
			workDB.delete();
			loaderDB.renameTo(workDB);
			loaderDB.delete();
			logger.info("end moving dbfile adress base");
			// The staging helper's version-changed flag is cleared only once the swap has run.
			loaderDBHelper.setVersionChanged(false);
			
			logger.info("loading adress base...");
			res = true;
		} catch (Exception exc) {
			logger.logWithStack(false, "error loading addressbase to sqlite", exc);
			res = false;
		}

		return res;
	}

	/*
	 * Формирует список адресов, удовлетворяющих введенному пользователем фильтру
	 */
	public List<AddressStatus> addressSuggest(Integer a_parentId, String filter) {
		// Splits the filter into words, queries cities, streets and places with them, orders the
		// hits by score (highest first) and returns the addresses. A null, empty or
		// punctuation-only filter returns an empty list without any query.
		logger.info("start addressSuggest for:" + filter);

		if (filter == null || filter.equals(""))
			filter = "";

		List<Object> result = new ArrayList<Object>();

		// Normalization example: "Lenina, 5.\n" becomes "LENINA  5 " after upper-casing and
		// replacing punctuation and line breaks. It then becomes "LENINA 5" after the space runs
		// are collapsed and trimmed, which splits into two words.
		filter = filter.toUpperCase();
		filter = filter.replaceAll("[ \\.,\r\n]", " ");
		filter = filter.replaceAll(" +", " ").trim();
		String[] words = filter.isEmpty() ? new String[0] : filter.split(" ");

		if (words.length == 0) {
			return new ArrayList<AddressStatus>();
		}

		logger.info("filter.length: " + words.length);
		try {
			List<FindRec> params = new ArrayList<FindRec>();
			List<FindRec> paramsForPlacesCat = new ArrayList<FindRec>();
			// A word that matches a place category on its own is passed with 10 instead of 50 as
			// the FindRec number. The same list of per-word params then drives every query below.
			for (int i = 0; i < words.length; i++) {
				int lim = 50;
				paramsForPlacesCat.clear();
				paramsForPlacesCat.add( new FindRec(words[i], 0) );
				List<PlacesCat> cats = AddressPlacesCatDBHelper.getInstance().getPlacesCats( paramsForPlacesCat );
				// words naming a place category get a smaller limit
				if( cats.size() > 0) {
					lim = 10;
				}
				params.add(new FindRec(words[i], lim));
			}

			// Each helper returns Tuple elements whose first value is an integer score. The
			// comparator and the loop below rely on that shape when they cast.
			result.addAll(AddressCityDBHelper.getInstance()
					.getCities(params, false));

			result.addAll(AddressUlicaDBHelper.getInstance().getUlicas(
					a_parentId, params));

			List<PlacesCat> pc = AddressPlacesCatDBHelper.getInstance().getPlacesCats( params );
			if( pc.size() > 0) {
				int catFirstId = pc.get( 0 ).getIdx();
			}

			result.addAll(AddressPlaceDBHelper.getInstance().getPlaces(
					a_parentId, params));

			logger.info("found :" + result.size());

			// The sort is descending by score, so for scores 7, 3 and 9 the order becomes 9, 7, 3.
			// Ties keep their insertion order (cities, then streets, then places), because
			// Collections.sort is stable.
			Collections.sort(result, new Comparator<Object>() {
				@Override
				public int compare(Object o1, Object o2) {
					@SuppressWarnings("unchecked")
					Tuple<Integer, ? extends AddressStatus> t1 = (Tuple<Integer, ? extends AddressStatus>) o1;
					@SuppressWarnings("unchecked")
					Tuple<Integer, ? extends AddressStatus> t2 = (Tuple<Integer, ? extends AddressStatus>) o2;
					if (t2.getFirst() > t1.getFirst()) {
						return 1;
					} else if (t2.getFirst() < t1.getFirst()) {
						return -1;
					} else {
						return 0;
					}
				}
			});

			List<AddressStatus> _result = new ArrayList<AddressStatus>();
			for (Object o : result) {
				@SuppressWarnings("unchecked")
				Tuple<Integer, ? extends AddressStatus> t = (Tuple<Integer, ? extends AddressStatus>) o;
				_result.add(t.getSecond());
				// The check runs after each add, so the returned list holds at most 1001
				// addresses.
				if (_result.size() > 1000) {
					break;
				}
			}

			return _result;

		} catch (Exception exc) {
			// Any failure, including a failed cast in the comparator, is logged and yields an
			// empty list rather than partial results.
			logger.logWithStack(false, "error in addresssuggest", exc);
		}

		return new ArrayList<AddressStatus>();
	}

	/**
	 * формирует список зданий улицы, подходящих под фильтр
	 */
	public List<BuildingItem> suggestBuildings(int startStreetId, String filter) {
		// The raw filter is passed as one FindRec with 0, with no normalization, together with the
		// street id. The helper's list is sorted in place and returned even if sorting fails.
		List<FindRec> params = new ArrayList<FindRec>();
		params.add(new FindRec(filter, 0));
		List res = AddressBuildingDBHelper.getInstance()
				.getBuildings(params, startStreetId);

		logger.info("found :" + res.size());

		try {

			// Only the first run of digits in a building name is used as its number, for example
			// 12 from "12/3".
			final Pattern pattern = Pattern.compile("(\\d+)");

			Collections.sort(res, new Comparator<Object>() {
				@Override
				public int compare(Object o1, Object o2) {

					int result = 0;
					try {
						BuildingItem b1 = (BuildingItem) o1;
						BuildingItem b2 = (BuildingItem) o2;

						String s1 = b1.getBuilding().getName();
						String s2 = b2.getBuilding().getName();
						int i1 = 0;
						int i2 = 0;

						Matcher matcher;
						matcher = pattern.matcher(s1);
						if (matcher.find()) {
							String s = matcher.group();
							i1 = Integer.parseInt(s.trim());
						}

						matcher = pattern.matcher(s2);
						if (matcher.find()) {
							String s = matcher.group();
							i2 = Integer.parseInt(s.trim());
						}

						// Numbers order the names when both are nonzero and differ, so "2" comes
						// before "10" even though plain string order would put "10" first. Names
						// with no digits, or with equal numbers such as "5A" and "5B", fall back
						// to String.compareTo.
						if (i1 == 0 || i2 == 0 || i1 == i2) {
							return b1.getBuilding().getName()
									.compareTo(b2.getBuilding().getName());
						} else {
							return i1 <= i2 ? -1 : 1;
						}

					} catch (Exception exc) {
						// A digit run too long for an int makes parseInt throw. The pair is then
						// logged and compared as equal (0).
						logger.logWithStack(true, "house suggest compare ", exc);
						logger.log(true, "arg0=" + o1);
						logger.log(true, "arg1=" + o2);
					}

					return result;
				}
			});

		} catch (Exception exc) {
			logger.logWithStack(true, "house suggest", exc);
		}

		return res;

	}

	/**
	 * Collects places, buildings and cities within a_distance of the point, closest first, and
	 * returns at most maxCount of them; 0 means no limit. The radius starts small and grows until
	 * enough addresses are found or a_distance is reached.
	 */
	@Override
	public List<Address> findNearby(double a_latitude,
			double a_longitude, double a_distance, int maxCount) {

		List<Address> result = new ArrayList<Address>();

		// The TreeSet orders by distance. At equal distance, buildings come before other kinds,
		// and then lower serialized idx comes first. Because the comparator decides identity, an
		// item found again in a later, wider pass collapses into its existing entry.
		Set<DistancedAddress> distancedAddresses = new TreeSet<DistancedAddress>(
				new Comparator<DistancedAddress>() {
					@Override
					public int compare(DistancedAddress arg0, DistancedAddress arg1) {
						int res = 0;
						if (arg0.distance > arg1.distance) {
							res = 1;
						} else if (arg0.distance < arg1.distance) {
							res = -1;
						} else {
							if (!(arg0.address instanceof BuildingAddress) && arg1.address instanceof BuildingAddress) {
								res = 1;
							} else if (arg0.address instanceof BuildingAddress && !(arg1.address instanceof BuildingAddress)) {
								res = -1;
							} else {
								// the same distance and kind: other addresses of the base stay apart, the
								// same one found again in a wider radius is one (see DistancedAddress.equals)
								res = Integer.compare(((SerializedLimeAddress) arg0.address.getSerializedAddress()).getIdx(),
										((SerializedLimeAddress) arg1.address.getSerializedAddress()).getIdx());
							}
						}

						return res;
					}
				});

		try {
			// When a_distance is at most CLOSEST_RANGE_SEARCH_KM, the first pass already uses
			// a_distance and the loop ends after one pass. range_steps then stays all zeros.
			double range_m = Math.min(Settings.CLOSEST_RANGE_SEARCH_KM, a_distance);
			double[] range_steps = new double[5];
			// Example with a_distance = 8: the steps are {CLOSEST_RANGE_KM, 2, 2, 2, 2}. The start
			// radius plus four quarter steps is at least a_distance, so the capped radius reaches
			// a_distance within five growths and the index never passes 4.
			if( a_distance > Settings.CLOSEST_RANGE_SEARCH_KM) {
				range_steps[0] = Settings.CLOSEST_RANGE_KM;
				int k = 1;
				while( k <=4 ) {
					range_steps[k] = a_distance/4;
					k++;
				}
			}
			int i = 0;
			
			// Stops as soon as the set holds maxCount addresses. With maxCount 0, it runs until
			// the radius equals a_distance.
			while( maxCount == 0 || distancedAddresses.size() < maxCount ) {
				logger.info("try search in radius=" + range_m);
				// Each pass queries the whole current radius rather than only the new ring, so
				// earlier hits come back and are merged by the set.
				List<Place> places = AddressPlaceDBHelper.getInstance().getClosestPlace(a_latitude, a_longitude, range_m);
				for (Place p : places) {
					double dist = BaseAddress.getRange(p.getLatitude(), p.getLongitude(), a_latitude,
							a_longitude);
					dist = Math.abs(dist);
					// The distance is recomputed with BaseAddress.getRange and checked against the
					// current radius. A NaN fails both comparisons and is skipped along with
					// anything outside the radius.
					if ( !((dist >= 0) && (dist <= range_m)) ) {
						continue;
					}
					PlaceAddress pa = new PlaceAddress(p, null);
					distancedAddresses.add( new DistancedAddress( pa, dist ) );
				}
				List<Building> buildings = AddressBuildingDBHelper
						.getInstance().getClosestBuildings(a_latitude, a_longitude,
								range_m);
				for (Building b : buildings) {
					double dist = BaseAddress.getRange(b.getLatitude(), b.getLongitude(), a_latitude,
							a_longitude);
					dist = Math.abs(dist);
					if ( !((dist >= 0) && (dist <= range_m)) ) {
						continue;
					}
					BuildingAddress ba = new BuildingAddress(b, null);
					distancedAddresses.add( new DistancedAddress( ba, dist ) );
				}
				List<City> cities = AddressCityDBHelper.getInstance()
						.getClosestCity(a_latitude, a_longitude, range_m);	
				for (City c : cities) {
					double dist = BaseAddress.getRange(c.getLatitude(), c.getLongitude(), a_latitude,
							a_longitude);
					dist = Math.abs(dist);
					if ( !((dist >= 0) && (dist <= range_m)) ) {
						continue;
					}
					CityAddress ca = new CityAddress(c, null);
					distancedAddresses.add( new DistancedAddress( ca, dist ) );
				}
				// The exact equality check works because range_m is always set through Math.min
				// with a_distance, so it becomes exactly a_distance once it is capped.
				if( range_m == a_distance ) {
					break;
				}
				range_m = Math.min(range_steps[i] + range_m, a_distance);
				i++;
			}
			// The set is already in closest-first order, so taking the first maxCount entries
			// gives the nearest ones. The set can hold more than maxCount when one pass adds
			// several items at once.
			for( DistancedAddress da : distancedAddresses ) {
				if( (maxCount == 0) || (result.size() < maxCount) )
					result.add( da.address );
			}			
			
		} catch (Exception exc) {
			logger.logWithStack(true, "error get closest location ", exc);
		}

		logger.info("result search size=" + result.size());
		
		return result;
	}



	/**
	 * Returns the detail rows linked to the place's idx, in the order the helper gives them; an
	 * empty list means the place has no details.
	 */
	public List<TextItem> getAddressDetailsForPlace(
			PlaceAddress placeAddress) {
		logger.info("start checkdetail list for idx="
				+ placeAddress.getPlaceRef().getIdx());

		List<TextItem> result = new ArrayList<TextItem>();
		result.addAll(AddressDetailPlaceDBHelper.getInstance()
				.getAddressDetailPlaces(placeAddress.getPlaceRef().getIdx()));

		logger.info("size of detail list=" + result.size());

		return result;
	}

	/**
	 * Same lookup as for places, but through the building-detail links keyed by the building's
	 * idx.
	 */
	public List<TextItem> getAddressDetailsForBuilding(BuildingAddress buildingAddress) {
		logger.info("start checkdetail list for idx="
				+ buildingAddress.getBuildingRef().getIdx());

		List<TextItem> result = new ArrayList<TextItem>();
		result.addAll(AddressDetailBuildingDBHelper.getInstance()
				.getAddressDetailBuildings(buildingAddress.getBuildingRef().getIdx()));

		logger.info("size of detail list=" + result.size());

		return result;
	}

	/**
	 * Lists the places whose building id equals this building's idx, as stored during the place
	 * load.
	 */
	public List<PlaceItem> getPlacesOnBuilding(BuildingAddress buildingAddress) {
		logger.info("start checkdetail list places for idx="
				+ buildingAddress.getBuildingRef().getIdx());

		List<PlaceItem> result = new ArrayList<PlaceItem>();
		result.addAll(AddressPlaceDBHelper.getInstance()
				.getPlaceOnBuilding(buildingAddress.getBuildingRef().getIdx()));

		logger.info("size of detail list places=" + result.size());

		return result;
	}

	/**
	 * Turns a serialized address into a live one by reloading its entity by idx and keeping the
	 * serialized comment. If the id is absent from the current base, the checks fall through to
	 * the next type and end at NULL_ADDRESS, which is also returned when a lookup throws.
	 */
	public static lime.taxi.key.lib.ngui.address.Address resolveAddress(
			SerializedLimeAddress addr) {
		lime.taxi.key.lib.ngui.address.Address result;
		try {
			if (addr instanceof SerializedLimePlaceAddress) {
				Place place = AddressPlaceDBHelper.getInstance().getPlaceById(
						addr.getIdx());
				if (place != null) {
					return new PlaceAddress(place, addr.getComment());
				}
			}
			if (addr instanceof SerializedLimeBuildingAddress) {
				Building building = AddressBuildingDBHelper.getInstance()
						.getBuildingById(addr.getIdx());
				if (building != null) {
					return new BuildingAddress(building,
							addr.getComment());
				}
			}
			if (addr instanceof SerializedLimeCityAddress) {
				City city = AddressCityDBHelper.getInstance().getCityById(
						addr.getIdx());
				if (city != null) {
					return new CityAddress(city,
							addr.getComment());
				}
			}
			result = Address.NULL_ADDRESS;
		} catch (Exception exc) {
			ErrorLogger.getInstance().logWithStack(true, "resolve address", exc);
			result = Address.NULL_ADDRESS;
		}

		return result;
	}

	/**
	 * Only places can report details. Buildings and every other kind return false without a query,
	 * because the && short-circuits.
	 */
	public boolean hasAddressDetails(Address adrs) {
		return adrs instanceof PlaceAddress && getAddressDetailsForPlace((PlaceAddress) adrs).size() > 0;
	}

	/**
	 * Wraps a base entity in the matching Address type with the given comment; any other subtype
	 * gives NULL_ADDRESS.
	 */
	public lime.taxi.key.lib.ngui.address.Address toAddress(BaseAddress baseAddress, String comment) {
		if( baseAddress instanceof Place ) {
			return new PlaceAddress( (Place) baseAddress, comment );
		} else if( baseAddress instanceof City ) {
			return new CityAddress( (City) baseAddress, comment );
		} else if( baseAddress instanceof Building ) {
			return new BuildingAddress( (Building) baseAddress, comment );
		}
		return Address.NULL_ADDRESS;
	}

	/**
	 * Maps idx to entity for one entity type. The load steps clear and fill the map directly
	 * through getItems, and get returns null for an idx that was never loaded.
	 */
	public class EntityCache<T> {

		private Map<Integer, T> items = new HashMap<Integer, T>();
		private Class<T> itemType;

		private EntityCache(Class<T> tClass) {
			// Each construction installs the logger as the process-wide default uncaught-exception
			// handler. Building a manager therefore replaces any default handler that was set
			// before.
			Thread.setDefaultUncaughtExceptionHandler(logger); // crash reporting
			itemType = tClass;
		}

		@SuppressWarnings("unchecked")
		private T get(int idx) {
			return items.get(idx);
		}

		public Map<Integer, T> getItems() {
			return items;
		}

	}

	/**
	 * Clears the inherited search state and records a new request before the address search dialog
	 * is created, so the later dialogFor call reads this request.
	 */
	@Override
	public Fragment search(String title, String backTag, boolean exact) {

		reset();
		searchParams = new SearchRequest( backTag, title, exact );
		return AppDialogs.ADDRESS_SEARCH.create(null);
	}

	/**
	 * Pairs an address with its distance from the search point so that the TreeSet in findNearby
	 * can order results.
	 */
	public static class DistancedAddress {
		public Address address;
		public double distance;

		public DistancedAddress(Address addr, double dist) {
			address = addr;
			distance = dist;
		}

		@Override
		public int hashCode() {
			// A constant hash keeps the hashCode contract with equals, which compares only idx.
			// All instances land in one bucket if they are ever placed in a hash-based collection.
			return 0;
		}

		@Override
		public boolean equals(Object o) {
			boolean res = false;
			if( o instanceof DistancedAddress ) {
				SerializedLimeAddress addr1 = (SerializedLimeAddress) (((DistancedAddress) o).address.getSerializedAddress());
				SerializedLimeAddress addr2 = (SerializedLimeAddress) (address.getSerializedAddress());
				res = (addr1.getIdx() == addr2.getIdx());
			}
			return res;
		}
	}

	/**
	 * Uses the request stored by the last search or checkSearch call to decide whether the
	 * selected address needs a follow-up dialog.
	 */
	@Override
	public Fragment getFinishAction() {
		return dialogFor();
	}

	/**
	 * Unlike search, it keeps the inherited state and only replaces the request before choosing
	 * the dialog.
	 */
	@Override
	public Fragment checkSearch(String title, String backTag, boolean exact) {
		searchParams = new SearchRequest( backTag, title, exact ) ;
		return dialogFor();
	}

	/**
	 * Returns null, meaning no dialog, unless the request is exact and the selected address is
	 * Commentable and has no comment. In that case a building always gets the DialogFactory
	 * dialog, a place gets it only when it has details, and any other commentable kind gets
	 * frmAddressCommentLime.
	 */
	private Fragment dialogFor() {
		Fragment dialog = null;
		if( searchParams.isExact() ) {
			if( selectedAddress instanceof Commentable ) {
				if( ! ((Commentable) selectedAddress).hasComment() ) {
					if( selectedAddress instanceof BuildingAddress ) {
						dialog = DialogFactory.newInstance();
					} else if( selectedAddress instanceof PlaceAddress ) {
						// a place without address details needs no dialog
						if( hasAddressDetails(selectedAddress) ) {
							dialog = DialogFactory.newInstance();
						}
					} else {
						dialog = frmAddressCommentLime.newInstance();
					}					
				}
			}
		}
		return dialog;
	}
}
