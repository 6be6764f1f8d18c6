package lime.taxi.key.lib.dao;

import lime.taxi.taxiclient.webAPIv2.err.PublicException;

/**
 * Carries a server's PublicException (HTTP 420) out of the REST client, whose error handler may
 * throw only unchecked exceptions.
 */
public class WrappedPublicException extends RuntimeException {

	public WrappedPublicException(PublicException cause) {
		super(cause.getMessage(), cause);
	}

	@Override
	public synchronized PublicException getCause() {
		return (PublicException) super.getCause();
	}
}
