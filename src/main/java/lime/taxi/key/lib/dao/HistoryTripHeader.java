package lime.taxi.key.lib.dao;

/**
 * A line of the trip history list kept on the device.
 */
public class HistoryTripHeader {

    public HistoryTripHeader() {
    }
}
