/*
 * Zero-argument Kotlin function that returns the connection's input stream, letting any
 * IOException escape unchecked so it fits Function0.invoke.
 */
package app.net;

import java.io.InputStream;

import java.net.HttpURLConnection;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InputStreamSupplier extends Lambda<InputStream> implements Function0<InputStream>
{
	public final HttpURLConnection connection;

	public InputStreamSupplier(final HttpURLConnection connection)
	{
		super(0);
		this.connection = connection;
	}

	@Override
	public InputStream invoke()
	{
		try {
			return connection.getInputStream();
		} catch (final Throwable e) {
			// sneakyThrow never returns; the throw here only satisfies the compiler, and the
			// original exception propagates unchanged.
			throw sneakyThrow(e);
		}
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
