/*
 * An int success and an errorMessage string, read directly as public fields.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ParamRespPayCardBind {

    public int success;
    public String errorMessage;

    public ParamRespPayCardBind() {
    }
}
