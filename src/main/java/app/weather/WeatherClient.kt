/*
 * Fetches one weather reading over HTTP. It builds the request from the server URL and the device
 * id, reads the success or error body, parses a success with Gson and logs an error answer.
 */
package app.weather

import android.content.Context
import android.util.Log
import app.net.ErrorStreamSupplier
import app.net.InputStreamSupplier
import app.storage.WeatherPreferences
import com.elreza.caller.R
import com.google.gson.Gson
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Asks the weather server (setting "weather_server_url", default R.string.weather_server_url) for this device's weather. */
object WeatherClient {

    /** The reading, or null when the server can't be reached or answers with an error. */
    fun fetch(context: Context): WeatherInfo? {
        val preferences = WeatherPreferences(context)
        // A stored "weather_server_url" overrides the bundled default. The base is joined as is,
        // so a base ending in /api/ gives .../api/weather?device_id=...
        val baseUrl = preferences.prefs.getString("weather_server_url", null)
            ?: context.getString(R.string.weather_server_url)
        return try {
            // The device id is URL-encoded so characters such as & or spaces cannot break the
            // query.
            val connection = URL(baseUrl + "weather?device_id=" + URLEncoder.encode(preferences.getDeviceId(), "UTF-8"))
                .openConnection() as HttpURLConnection
            try {
                // Reading responseCode sends the request. Only 200 counts as success, so other 2xx
                // codes also return null.
                val ok = connection.responseCode == HttpURLConnection.HTTP_OK
                val body: () -> InputStream? = if (ok) InputStreamSupplier(connection) else ErrorStreamSupplier(connection)
                val text = body()?.bufferedReader()?.use { it.readText() }
                // Gson returns null for an empty body, so a 200 with no content also yields null.
                if (ok) Gson().fromJson(text, WeatherInfo::class.java) else null.also { Log.w("WeatherClient", "server: $text") }
            } finally {
                // The connection is released after the body is read, whether the parse returned or
                // threw.
                connection.disconnect()
            }
        } catch (e: IOException) {
            // Network and read failures end here as null. Parse errors from Gson are not
            // IOExceptions and pass through to the caller.
            Log.w("WeatherClient", "weather fetch failed", e)
            null
        }
    }
}
