// Stands in for an unknown registry of the library code merged into app.util.GeneralUtils; only its
// `all` is read (and left unused) there.
package services

object ServiceConfigs {
    val all: List<Any> = emptyList()
}
