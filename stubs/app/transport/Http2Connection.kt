// Stands in for OkHttp 4.12.0's okhttp3.internal.http2.Http2Connection (and its ReaderRunnable),
// whose members SettingsUpdateTask touches (streams, connectionName, the settings listener queue,
// failConnection, the reader's outer connection) are internal or private there.
package app.transport

import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.http2.Http2Writer
import okhttp3.internal.http2.Settings
import java.io.IOException

class Http2Connection(
    val connectionName: String,
    val writer: Http2Writer,
    // The queue the settings listener runs on.
    val taskRunner: TaskQueue,
    val listener: Listener
) {
    val streams: MutableMap<Int, Http2Stream> = LinkedHashMap()
    var peerSettings: Settings = Settings()
    var failure: IOException? = null
        private set

    // Fails the connection: remembers why, drops its streams, stops its queue and closes the writer.
    fun failConnection(e: IOException?) {
        synchronized(this) {
            failure = e
            streams.clear()
        }
        taskRunner.shutdown()
        try {
            writer.close()
        } catch (ignored: IOException) {
        }
    }

    inner class Http2Reader {
        val connection: Http2Connection
            get() = this@Http2Connection
    }

    fun interface Listener {
        fun onSettings(connection: Http2Connection, settings: Settings)
    }
}
