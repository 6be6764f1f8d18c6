package lime.taxi.key.lib.ngui.a.request;

/**
 * Immutable holder for one search: the query text, the city, and whether the query must match
 * exactly.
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
