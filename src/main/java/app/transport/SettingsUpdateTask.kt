/*
 * Applies a peer's HTTP/2 SETTINGS frame to a connection as a one-shot task. Under the writer lock
 * and then the connection lock, it merges the new settings over the current peer settings and
 * stores them. If the initial window size changed, it snapshots the open streams, then schedules a
 * listener task. Still holding the writer lock, it sends the acknowledgement. After both locks are
 * released, each snapshotted stream's write limit is moved by the window change.
 */
package app.transport

import okhttp3.internal.concurrent.Task
import okhttp3.internal.http2.Settings
import java.io.IOException
import kotlin.jvm.internal.Ref

class SettingsUpdateTask(name: String, val handler: Http2Connection.Http2Reader, val settings: Settings) : Task(name, true) {
    /**
     * Being false, this makes new values merge over the previous peer settings instead of
     * replacing them wholesale.
     */
    val clearPrevious: Boolean = false

    override fun runOnce(): Long {
        val connection = handler.connection
        var newSettings = settings
        val newPeerSettings = Ref.ObjectRef<Settings>()
        var delta: Long
        var streamsToNotify: Array<Http2Stream>?
        synchronized(connection.writer) {
            synchronized(connection) {
                val previousSettings = connection.peerSettings
                if (!clearPrevious) {
                    val combined = Settings()
                    combined.merge(previousSettings)
                    combined.merge(newSettings)
                    newSettings = combined
                }
                newPeerSettings.element = newSettings
                // Example: a previous window of 65535 and a new one of 131070 give a delta of
                // 65535, added to every open stream.
                delta = newSettings.initialWindowSize.toLong() - previousSettings.initialWindowSize
                streamsToNotify = if (delta != 0L && connection.streams.isNotEmpty()) {
                    connection.streams.values.toTypedArray()
                } else {
                    null
                }
                connection.peerSettings = newPeerSettings.element
                connection.taskRunner.schedule(
                    ApplySettingsRunnable(connection.connectionName + " onSettings", connection, newPeerSettings),
                    0L
                )
            }
            // The ack is written while the writer lock is still held, so no other frame from a
            // writer synchronized on it can slip in between. A write failure fails the whole
            // connection instead of propagating out of the task.
            try {
                connection.writer.applyAndAckSettings(newPeerSettings.element)
            } catch (e: IOException) {
                connection.failConnection(e)
            }
        }
        if (streamsToNotify != null) {
            for (stream in streamsToNotify) {
                // Grow each stream's write window by the change in initial window size.
                synchronized(stream) {
                    stream.writeBytesMaximum += delta
                    // Only growth can free writers blocked on a full window, so waiting threads
                    // are woken just in that case.
                    if (delta > 0L) {
                        (stream as java.lang.Object).notifyAll()
                    }
                }
            }
        }
        // -1 tells the task runner not to run this task again.
        return -1L
    }
}
