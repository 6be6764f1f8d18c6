package lime.taxi.key.lib.helpers;

import com.e.a.lpt7;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.web.TlsClientFactory;

public class ClientProvider {
	private static lpt7 client;

	public static lpt7 getClient() {
		return client == null ?
				(client = new lpt7.aux(ClientApplication.getInstance())
						.do__2(new com.b.a.aux(TlsClientFactory.createOkHttpClient()))
						.do__3())
				: client;
	}
}
