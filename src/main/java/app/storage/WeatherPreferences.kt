/*
 * Persists weather data and a device id in the app's private SharedPreferences file, named from
 * the package name. Weather data round-trips as a Gson JSON string under one key. The device id is
 * a plain string that saveDeviceId writes and getDeviceId reads back.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson as JsonConverter
import app.weather.WeatherInfo
import kotlin.reflect.KClass

class WeatherPreferences(context: Context) : PreferenceService {

    val prefs: SharedPreferences =
        context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)

    override fun getWeatherData(): WeatherInfo? =
        if (prefs.contains("weatherData")) {
            // The empty-string default is not reached here because contains() was checked first. A
            // stored JSON null parses back to null.
            JsonConverter().fromJson(prefs.getString("weatherData", ""), WeatherInfo::class.java)
        } else {
            null
        }

    override fun saveWeatherData(weatherData: WeatherInfo?) {
        val editor = prefs.edit()
        // A null argument is still written, as Gson's JSON for null, so contains() stays true
        // afterwards. apply() writes to disk in the background, but the in-memory value is visible
        // to getWeatherData at once.
        editor.putString("weatherData", JsonConverter().toJson(weatherData))
        editor.apply()
    }

    override fun getDeviceId(): String {
        // The preference accessor is chosen by the requested value type.
        val type: KClass<*> = String::class
        val defaultValue: Any = ""
        // With type fixed to String::class, only the String branch runs and returns directly. It
        // yields the stored id, or the empty default when none was saved.
        val value: Any = when (type) {
            Int::class -> prefs.getInt("device_id", defaultValue as Int)
            Long::class -> prefs.getLong("device_id", defaultValue as Long)
            Float::class -> prefs.getFloat("device_id", defaultValue as Float)
            String::class -> return prefs.getString("device_id", defaultValue as String) as String
            Boolean::class -> prefs.getBoolean("device_id", defaultValue as Boolean)
            else -> throw UnsupportedOperationException("Not implemented type")
        }
        return value as String
    }

    /** Stores the FCM token as the device id getDeviceId reads. */
    fun saveDeviceId(deviceId: String) {
        prefs.edit().putString("device_id", deviceId).apply()
    }
}
