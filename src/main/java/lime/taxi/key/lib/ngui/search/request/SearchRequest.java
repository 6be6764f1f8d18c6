package lime.taxi.key.lib.ngui.search.request;

/**
 * Immutable holder for one search, as the providers' search and checkSearch get it: the back tag is
 * the back-stack entry the chosen address returns to ("frmMain", "top"), the title the label the
 * address is searched for ("Откуда", "Куда", the search screens' title), and exact whether the
 * address must be made exact (entrance, comment) before it is taken.
 */
public class SearchRequest {
    private final String backTag, title;
    private final boolean exact;

    public SearchRequest(String backTag, String title, boolean exact) {
        this.backTag = backTag;
        this.title = title;
        this.exact = exact;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExact() {
        return exact;
    }

    public String getBackTag() {
        return backTag;
    }
}
