package lime.taxi.key.lib.web;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A 3-D Secure page: the URL and the fields posted to it.
 */
public class RegisterCard3dsInfo {
    public String url;
    public Map<String, String> params = new LinkedHashMap<String, String>();
}
