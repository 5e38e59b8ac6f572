// Stands in for kotlinx-coroutines' private StandaloneCoroutine (the coroutine `launch` returns). The
// Int start mode is CoroutineStart's ordinal + 1 (1 DEFAULT, 2 LAZY, 3 ATOMIC, 4 UNDISPATCHED).
package coroutines

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext

@OptIn(InternalCoroutinesApi::class)
open class StandaloneCoroutine(parentContext: CoroutineContext, active: Boolean) :
    AbstractCoroutine<Unit>(parentContext, true, active) {

    // An uncaught failure goes to the context's exception handler, as for `launch`.
    override fun handleJobException(exception: Throwable): Boolean {
        handleCoroutineException(context, exception)
        return true
    }

    fun <R> start(mode: Int, receiver: R, block: suspend R.() -> Unit) {
        start(CoroutineStart.values()[mode - 1], receiver, block)
    }
}
