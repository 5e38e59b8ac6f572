// Stands in for kotlinx-coroutines' internal UndeliveredElementException: a failure of a channel's
// onUndeliveredElement handler.
package coroutines

class UndeliveredElementException(message: String, cause: Throwable) : RuntimeException(message, cause)
