// Stands in for the task OkHttp 4.12.0's Http2Connection schedules to hand new peer settings to its
// (internal) listener.
package app.transport

import okhttp3.internal.concurrent.Task
import okhttp3.internal.http2.Settings
import kotlin.jvm.internal.Ref

class ApplySettingsRunnable(
    name: String,
    val connection: Http2Connection,
    val settings: Ref.ObjectRef<Settings>
) : Task(name, true) {
    override fun runOnce(): Long {
        connection.listener.onSettings(connection, settings.element)
        return -1L
    }
}
