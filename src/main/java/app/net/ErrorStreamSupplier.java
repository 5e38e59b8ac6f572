/*
 * Zero-argument Kotlin function that returns the connection's error stream on each invoke;
 * HttpURLConnection gives null there when there is no error body.
 */
package app.net;

import java.io.InputStream;

import java.net.HttpURLConnection;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ErrorStreamSupplier extends Lambda<InputStream> implements Function0<InputStream>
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
		return connection.getErrorStream();
	}
}
