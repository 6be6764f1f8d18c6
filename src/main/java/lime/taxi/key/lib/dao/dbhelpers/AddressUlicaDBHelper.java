package lime.taxi.key.lib.dao.dbhelpers;

import static lime.taxi.key.lib.dao.dbhelpers.AddressDBSchema.*;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.Ulica;
import lime.taxi.key.lib.helpers.Tuple;
import lime.taxi.key.lib.ngui.address.AddressStatus;
import lime.taxi.key.lib.ngui.addressitem.StreetItem;

/**
 * Reads the streets of the address base (work file).
 */
public class AddressUlicaDBHelper {

    private static final AddressUlicaDBHelper sInstance = new AddressUlicaDBHelper();

    private AddressUlicaDBHelper() {
    }

    public static AddressUlicaDBHelper getInstance() {
        return sInstance;
    }

    /**
     * The streets of the city parentId (of every city when null) whose name, category
     * abbreviations or city name contain every word of findRecs (see FindRec), by display priority
     * then name. Each with its rank for the suggestions list, its display priority.
     */
    public List<Tuple<Integer, StreetSuggestion>> getUlicas(Integer parentId, List<FindRec> findRecs) {
        final AddressRows rows = AddressRows.open();
        List<String> args = new ArrayList<String>();
        String sql = "SELECT " + AddressRows.ULICA_COLUMNS + " FROM " + ULICA + " WHERE 1 = 1";
        if (parentId != null) {
            sql += " AND " + CITYID + " = ?";
            args.add(parentId.toString());
        }
        sql += AddressRows.wordsCondition(findRecs, args)
                + " ORDER BY " + DISPLAYPRIORITY + " DESC, " + NAME
                + AddressRows.limitClause(findRecs, args);
        return rows.list(sql, args, c -> {
            StreetSuggestion item = new StreetSuggestion(rows.ulica(c));
            return new Tuple<Integer, StreetSuggestion>(item.getStreet().getDisplaypriority(), item);
        });
    }

    /**
     * A street of the suggestions list: the list entry, shown as an AddressStatus by its title, summary
     * and icon.
     */
    public static class StreetSuggestion extends StreetItem implements AddressStatus {

        public StreetSuggestion(Ulica street) {
            super(street);
        }

        @Override
        public String getFirstLine() {
            return getTitle();
        }

        @Override
        public String getSecondLine() {
            return getSummary();
        }

        @Override
        public Integer getIconId() {
            return getIconResId();
        }

        @Override
        public String getComment() {
            return null;
        }
    }
}
