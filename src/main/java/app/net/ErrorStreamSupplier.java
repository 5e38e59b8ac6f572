package app.net;

import java.io.InputStream;

import java.net.HttpURLConnection;

import va.a_2;
import wa.j_2;

public final class ErrorStreamSupplier extends j_2 implements a_2<InputStream>
{
	public final HttpURLConnection connection;

	public ErrorStreamSupplier(final HttpURLConnection connection)
	{
		super(0);
		this.connection = connection;
	}

	@Override
	public InputStream invoke()
	{
		// Returns null when the connection produced no error response.
		return connection.getErrorStream();
	}
}
