/*
 * Drives the running app through address choices and checks the stored address lists. Addresses
 * used in an order go into the district's history with the latest first. A starred address is
 * listed among the favourites and is removed through its context menu and a confirmation. A
 * database left by an earlier version has its addresshistory rows copied into the current history
 * and favourites, once. Each test gets its app from AppRun and waits on screen or list state with
 * await.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lime.taxi.key.lib.AppRun;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiDBHelper;
import lime.taxi.red.kiev.R;

@RunWith(RobolectricTestRunner.class)
public class AddressHistoryTest {

	/**
	 * Builds the adapter's row with no recycled view and joins its texts, so a row can be read
	 * even before the ListView has laid it out.
	 */
	private static String row(ListView list, int position) {
		return AppRun.texts(list.getAdapter().getView(position, null, list));
	}

	@Test
	public void eachAddressUsedInAnOrderGoesIntoTheDistrictsHistoryAndShowsFirstNextTime() throws Exception {
		// District 1 is the one whose search gives Google suggestions, as AddressSearchTest shows.
		AppRun run = AppRun.registered("+380501140001", 1);
		run.toOrderForm("свобод", "проспект Свободы, 15", "подъезд 3");
		run.openDestinations();
		run.view(R.id.flSearch).performClick();
		run.search("львов-гл", "Львов-Главный");
		run.await("the order's form", () -> run.fragment() instanceof frmMain);

		run.openDestinations();
		ListView history = run.view(R.id.historyAddressList);
		// Both the pickup and the destination went into the history: the destination, used last,
		// is row 0 and the pickup with its comment is row 1.
		run.await("the district's history", () -> history.getCount() == 2);
		assertTrue(row(history, 0).contains("Львов-Главный"));
		assertTrue(row(history, 1).contains("подъезд 3"));
	}

	@Test
	public void aStarredAddressIsAFavouriteListedFromTheDrawerAndRemovingItRemovesIt() throws Exception {
		AppRun run = AppRun.registered("+380501140002", 1);
		// The final true stars the address as it is chosen, which puts it among the favourites.
		run.pickupBySearch("свобод", "проспект Свободы, 15", "подъезд 4", true);
		run.current().findViewById(R.id.liFavorites).performClick();
		run.await("the favourites", () -> run.fragment() instanceof frmFavoriteAddress);
		ListView favourites = (ListView) run.fragment().getView();
		run.await("the starred address", () -> favourites.getCount() == 1 && row(favourites, 0).contains("подъезд 4"));

		// a long press on it, "delete" in its menu, and "yes"
		run.await("the row", () -> favourites.getChildCount() == 1);
		favourites.showContextMenuForChild(favourites.getChildAt(0));
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		// Lets the item click's handlers run, so the confirmation exists before getLatestDialog is
		// read.
		run.settle();
		Dialog confirm = ShadowDialog.getLatestDialog();
		((android.support.v7.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run.await("no favourite", () -> favourites.getCount() == 0);
	}

	@Test
	public void historyKeptByAnEarlierVersionInTheOldTableIsCarriedOverOnce() throws Exception {
		// the earlier version's database (version 5): a favourite house of Kyiv's base, then a place
		File file = AppRun.application().getDatabasePath("limetaxiclientdb");
		// The databases directory may not exist yet in a fresh test application, so it is created
		// before the file is opened there.
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table addresshistory ( createtime double, fromto TEXT, idx integer, type TEXT, lat double, lon double, comment TEXT, selected integer )");
		old.execSQL("create table triphistory ( refid TEXT, endtime double, tromtype TEXT, tromidx int, tromcomment TEXT, totype TEXT, toidx int, tocomment TEXT, addresslist TEXT, tripinfo TEXT )");
		String insert = "insert into addresshistory (createtime, idx, type, comment, selected) values (?, ?, ?, ?, ?)";
		// selected 1 marks this row as the favourite, and its comment "подъезд 5" is what the
		// favourites list must show.
		old.execSQL(insert, new Object[]{1.0, 101, "building", "подъезд 5", 1});
		// An unselected row with no comment, expected only in the history.
		old.execSQL(insert, new Object[]{2.0, 500, "place", null, 0});
		// Stamps the file as version 5 so that the app opens it as the earlier version's database.
		old.setVersion(5);
		old.close();

		AppRun run = AppRun.registered("+380501140003");
		run.view(R.id.fbSearch).performClick();
		run.await("the pickup list", () -> run.fragment() instanceof frmFromPre);
		ListView history = run.view(R.id.historyAddressList);
		ListView favourites = run.view(R.id.favoriteAddressList);
		// The history takes both old rows, the selected one included, while the favourites take
		// only the selected one.
		run.await("the old history", () -> history.getCount() == 2);
		assertTrue((row(history, 0) + row(history, 1)).contains("Центральный вокзал"));
		assertEquals(1, favourites.getCount());
		assertTrue(row(favourites, 0).contains("подъезд 5"));
		// carried over: the old table is empty, and the next start copies nothing
		assertEquals(0, DatabaseUtils.queryNumEntries(LimeTaxiDBHelper.getInstance().getReadableDatabase(), "addresshistory"));
		assertEquals(Boolean.TRUE, AppRun.session().getSettings().readObjectFromSharedPreferences("copyOldHistory", Boolean.class));
	}
}
