package lime.taxi.key.lib.dao;

/**
 * The server answered 418: it no longer speaks this app's protocol version.
 */
public class WrongAPIProtocolVersionException extends RuntimeException {

	public WrongAPIProtocolVersionException(String message) {
		super(message);
	}
}
