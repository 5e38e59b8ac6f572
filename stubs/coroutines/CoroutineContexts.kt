// Stands in for kotlinx-coroutines' private context folding behind newCoroutineContext (foldCopies):
// the context a new coroutine gets from its scope's context and the context passed to the builder.
package coroutines

import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object CoroutineContexts {
    // For a new coroutine, each copyable element of the scope's context is copied for the child;
    // the passed context's elements then win over the scope's.
    @OptIn(ExperimentalCoroutinesApi::class, DelicateCoroutinesApi::class)
    fun combine(original: CoroutineContext, appended: CoroutineContext?, isNewCoroutine: Boolean): CoroutineContext {
        val base = if (!isNewCoroutine) original else
            original.fold(EmptyCoroutineContext as CoroutineContext) { acc, element ->
                acc + if (element is CopyableThreadContextElement<*>) element.copyForChild() else element
            }
        return base + (appended ?: EmptyCoroutineContext)
    }
}
