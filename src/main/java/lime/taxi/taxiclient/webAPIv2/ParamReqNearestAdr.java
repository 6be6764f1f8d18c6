/*
 * Request for the address nearest a point, given as separate lat and lon doubles rather than a
 * Point, together with the auth record.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ParamReqNearestAdr {

    private ParamReqAuthRec authRec;
    private double lat;
    private double lon;

    public ParamReqNearestAdr() {
    }

    public ParamReqNearestAdr(ParamReqAuthRec authRec, double lat, double lon) {
        this.authRec = authRec;
        this.lat = lat;
        this.lon = lon;
    }

    public ParamReqAuthRec getAuthRec() {
        return authRec;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
