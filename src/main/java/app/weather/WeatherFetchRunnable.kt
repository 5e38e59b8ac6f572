package app.weather

import android.content.Context

/** The old path's fetch: stores the reading under the "MySharedPref" keys MainService's notification reads. */
class WeatherFetchRunnable(private val context: Context) : Runnable {
    override fun run() {
        val info = WeatherClient.fetch(context) ?: return
        context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit()
            .putString("cityName", info.city)
            .putInt("tempC", info.temperature)
            .putInt("feelsTempC", info.feelsLike)
            .putString("weatherDesc", info.description)
            .apply()
    }
}
