/*
 * Generic result: a success flag and a message, false and null while unset.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ParamRespSucces {

    private boolean success;
    private String msg;

    public ParamRespSucces() {
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
