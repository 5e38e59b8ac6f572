package app.storage

import app.weather.WeatherInfo

interface PreferenceService {
    fun getWeatherData(): WeatherInfo?
    fun saveWeatherData(weatherData: WeatherInfo?)
    fun getDeviceId(): String

    /** The stored reading, read off the caller's thread where an implementation needs it. */
    suspend fun weatherInfo(): WeatherInfo? = getWeatherData()
}
