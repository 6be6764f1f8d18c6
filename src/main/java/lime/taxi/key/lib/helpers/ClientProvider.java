/*
 * Builds one Picasso image loader on the first call and returns the same instance afterwards. It
 * is tied to the application instance and downloads through the OkHttp client from
 * TlsClientFactory.
 */
package lime.taxi.key.lib.helpers;

import com.squareup.picasso.Picasso;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.web.TlsClientFactory;

public class ClientProvider {
	private static Picasso client;

	public static Picasso getClient() {
		return client == null ?
				(client = new Picasso.Builder(ClientApplication.getInstance())
						.downloader(new com.jakewharton.picasso.OkHttp3Downloader(TlsClientFactory.createOkHttpClient()))
						.build())
				: client;
	}
}
