package app.net;

import java.io.InputStream;

import java.net.HttpURLConnection;

import va.a_2;
import wa.j_2;

public final class InputStreamSupplier extends j_2 implements a_2<InputStream>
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
		// Checked exceptions such as IOException leave undeclared through sneakyThrow.
		try {
			return connection.getInputStream();
		} catch (final Throwable e) {
			// sneakyThrow never returns; the throw only satisfies the compiler.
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
