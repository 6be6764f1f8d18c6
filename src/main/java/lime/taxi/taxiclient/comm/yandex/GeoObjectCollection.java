/*
 * List of Yandex geocoder hits, each wrapped in a FeatureMember. The list stays null when the JSON
 * lacks featureMember.
 */
package lime.taxi.taxiclient.comm.yandex;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GeoObjectCollection {

    private List<FeatureMember> featureMember;

    public GeoObjectCollection() {
    }

    public List<FeatureMember> getFeatureMember() {
        return featureMember;
    }
}
