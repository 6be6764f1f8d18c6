package lime.taxi.key.lib.ngui.a.request;

/**
 * Immutable holder for one search, as the providers' search and checkSearch get it: the query is
 * the back-stack entry the chosen address returns to ("frmMain", "top"), the city the label the
 * address is searched for ("Откуда", "Куда", the search screens' title), and exact whether the
 * address must be made exact (entrance, comment) before it is taken.
 */
public class SearchRequest {
    private final String query, city;
    private final boolean exact;

    public SearchRequest(String query, String city, boolean exact) {
        this.query = query;
        this.city = city;
        this.exact = exact;
    }

    public String getCity() {
        return city;
    }

    public boolean isExact() {
        return exact;
    }

    public String getQuery() {
        return query;
    }
}
