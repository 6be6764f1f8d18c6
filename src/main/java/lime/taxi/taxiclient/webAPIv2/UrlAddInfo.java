/*
 * Name and URL pair with getters only; both stay null unless set by field access, as a JSON mapper
 * can do.
 */
package lime.taxi.taxiclient.webAPIv2;

public class UrlAddInfo {

    private String name;
    private String url;

    public UrlAddInfo() {
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
