/*
 * Tests SettingsUpdateTask, which applies a peer's settings to an Http2Connection. It merges the
 * new values into the peer settings, writes an acknowledgement through the connection's
 * Http2Writer into an in-memory Buffer, and shifts each open stream's write window by the change
 * in initial window size. It also wakes threads waiting on those streams and notifies the
 * connection's listener. If the write fails, the connection records the failure and drops its
 * streams, but the settings are still merged. runOnce returns -1 in both tests.
 */
package app.transport;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.http2.Http2Writer;
import okhttp3.internal.http2.Settings;
import okio.Buffer;
import org.junit.Test;

public class SettingsUpdateTaskTest {
	private final Buffer sink = new Buffer();
	private final Http2Writer writer = new Http2Writer(sink, false);
	private final AtomicReference<Settings> heard = new AtomicReference<>();
	private final CountDownLatch listened = new CountDownLatch(1);
	/**
	 * The listener stores the settings it receives and releases a latch, since the notification
	 * may arrive on the task queue's thread.
	 */
	private final Http2Connection connection = new Http2Connection("peer", writer, TaskRunner.INSTANCE.newQueue(),
			(c, s) -> { heard.set(s); listened.countDown(); });

	private long apply(int initialWindow) {
		Settings settings = new Settings().set(Settings.INITIAL_WINDOW_SIZE, initialWindow);
		return new SettingsUpdateTask("settings", connection.new Http2Reader(), settings).runOnce();
	}

	@Test
	public void mergesAcksNotifiesAndGrowsWindows() throws Exception {
		// A value set before the update must survive it, which shows that new settings are merged
		// into the peer settings rather than replacing them.
		connection.getPeerSettings().set(Settings.MAX_FRAME_SIZE, 20000);
		Http2Stream stream = new Http2Stream(3, 65535);
		connection.getStreams().put(3, stream);
		CountDownLatch woken = new CountDownLatch(1);
		// The waiter blocks on the stream's monitor until the write maximum changes, so woken
		// proves the update notifies threads waiting on the stream.
		Thread waiter = new Thread(() -> {
			synchronized (stream) {
				try {
					while (stream.getWriteBytesMaximum() == 65535) stream.wait();
					woken.countDown();
				} catch (InterruptedException ignored) {}
			}
		});
		waiter.start();
		// The sleep gives the waiter time to enter wait before the update runs.
		Thread.sleep(100);

		assertEquals(-1L, apply(131070));

		Settings peer = connection.getPeerSettings();
		assertEquals(131070, peer.getInitialWindowSize());
		assertEquals(20000, peer.getMaxFrameSize(0));
		assertEquals("000000040100000000", sink.readByteString().hex());
		// The window grows by the change in initial size: 65535 + (131070 − 65535) = 131070.
		assertEquals(131070, stream.getWriteBytesMaximum());
		assertTrue(woken.await(2, TimeUnit.SECONDS));
		assertTrue(listened.await(2, TimeUnit.SECONDS));
		assertSame(peer, heard.get());

		apply(1000);
		// Shrinking applies a negative change: 131070 + (1000 − 131070) = 1000.
		assertEquals(1000, stream.getWriteBytesMaximum());
		assertNull(connection.getFailure());
	}

	@Test
	public void writeFailureFailsConnection() throws Exception {
		connection.getStreams().put(5, new Http2Stream(5, 65535));
		// Closing the writer makes the acknowledgement write throw, which must fail the connection
		// with that exception's message and clear its streams.
		writer.close();

		assertEquals(-1L, apply(70000));

		assertEquals("closed", connection.getFailure().getMessage());
		assertTrue(connection.getStreams().isEmpty());
		assertEquals(70000, connection.getPeerSettings().getInitialWindowSize());
	}
}
