/*
 * Opens an HTTPS connection to a loopback port with nothing listening. Reading through
 * InputStreamSupplier must surface an IOException, and ErrorStreamSupplier must give null because
 * no response ever arrived.
 */
package app.net;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;

public class NetSuppliersTest {
	@Test
	public void inputStreamFailurePassesThroughAndNoErrorStream() throws Exception {
		int port;
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		HttpsURLConnection connection = (HttpsURLConnection) new URL("https://127.0.0.1:" + port + "/").openConnection();

		Exception thrown = assertThrows(Exception.class, () -> new InputStreamSupplier(connection).invoke());
		assertTrue(thrown instanceof IOException);
		assertNull(new ErrorStreamSupplier(connection).invoke());
	}
}
