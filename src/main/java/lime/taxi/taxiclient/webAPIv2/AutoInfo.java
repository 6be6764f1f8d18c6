/*
 * Plain data holder for one car, with a no-arg constructor and getters only, so its fields can be
 * filled only by reflection. Unlike the Google and Yandex classes, it carries no
 * @JsonIgnoreProperties(ignoreUnknown = true).
 */
package lime.taxi.taxiclient.webAPIv2;

public class AutoInfo {

    private int idx;
    private String auto_model;
    private String auto_color;
    private String auto_number;
    private int year;
    private String voditelname;
    private String voditel_phone;
    /**
     * The rating is a double so fractional values survive, while ratingcnt stays an int count.
     */
    private double rating;
    private int ratingcnt;
    private int waiting;
    private double distance;
    /**
     * A Point from the same package; it stays null when not set.
     */
    private Point coord;

    public AutoInfo() {
    }

    public int getIdx() {
        return idx;
    }

    public String getAuto_model() {
        return auto_model;
    }

    public String getAuto_color() {
        return auto_color;
    }

    public String getAuto_number() {
        return auto_number;
    }

    public int getYear() {
        return year;
    }

    public String getVoditelname() {
        return voditelname;
    }

    public String getVoditel_phone() {
        return voditel_phone;
    }

    public double getRating() {
        return rating;
    }

    public int getRatingcnt() {
        return ratingcnt;
    }

    public int getWaiting() {
        return waiting;
    }

    public double getDistance() {
        return distance;
    }

    public Point getCoord() {
        return coord;
    }
}
