// Stands in for an unknown interface of the library code merged into app.util.GeneralUtils. Which of
// GeneralUtils' overrides belong to it is not known; this one is a guess.
package handlers

interface AsyncResultHandler {
    fun resolveHeader(name: String, value: String): String?
}
