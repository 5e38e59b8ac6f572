package app.weather

/** One weather reading as the weather server sends it and WeatherPreferences stores it (JSON). */
data class WeatherInfo(
    val city: String = "",
    val temperature: Int = 0,
    val feelsLike: Int = 0,
    val description: String = "",
    val iconUrl: String = ""
)
