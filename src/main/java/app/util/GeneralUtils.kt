/*
 * Collects small shared helpers in one class that also acts as a cookie jar that stores nothing, a
 * queue factory and a config loader. Its companion holds several interchangeable instances and
 * attribute id arrays. It also holds coroutine launch helpers and collection-to-array copiers that
 * tolerate a collection whose size differs from what it reports. Numeric helpers and an
 * instant-app check cached against the application context complete it. Shared mutable state is
 * limited to that cache pair and the nullable configClient and logger fields.
 */
package app.util

import android.content.Context
import com.elreza.caller.R
import measurement.MeasurementFlags
import measurement.MeasurementFlagSupplier
import common.Owner
import coroutines.CoroutineContexts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import coroutines.LazyStandaloneCoroutine
import coroutines.StandaloneCoroutine
import device.DeviceInfoProvider
import device.DeviceVersion
import handlers.AsyncResultHandler
import okhttp3.CookieJar
import okhttp3.Cookie
import okhttp3.HttpUrl
import coroutines.UndeliveredElementException
import logging.Logger
import receivers.Receiver
import receivers.ReceiverWrapper
import services.LazyValueFactory
import services.ServiceConfigs
import services.ServiceRegistrar
import startup.ComponentInitializer
import app.tracking.ViewBindings
import java.lang.reflect.Array as ReflectArray
import java.util.ArrayDeque
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * Genel amaçlı yardımcı fonksiyonlar.
 */
open class GeneralUtils() : ComponentInitializer, ServiceRegistrar, LazyValueFactory,
    CookieJar, DeviceInfoProvider, AsyncResultHandler {

    /**
     * The owner is ignored, so every instance is built the same way.
     */
    constructor(owner: Owner) : this()

    @Suppress("UNCHECKED_CAST")
    override fun <T> createQueue(): T {
        // The cast is unchecked. A caller expecting a type that an ArrayDeque is not fails with
        // ClassCastException at its own call site.
        return ArrayDeque<T>() as T
    }

    /**
     * Cookies are dropped on save and loadForRequest returns none, so requests using this jar
     * carry no cookies.
     */
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {}

    override fun loadForRequest(url: HttpUrl): List<Cookie> = emptyList()

    override fun loadConfig(): Any? {
        val configs = ServiceConfigs.all
        // The result is the enabled flag of the value the flag supplier currently provides.
        return MeasurementFlagSupplier.instance.get().enabled
    }

    /**
     * Declared open, so a subclass can substitute its own clock.
     */
    open fun currentTime(): Long {
        return System.currentTimeMillis()
    }

    override fun resolveHeader(name: String, value: String): String? {
        return null
    }

    companion object {
        /**
         * defaultInstance, secondaryInstance, tertiaryInstance and sharedInstance are separate
         * objects. GeneralUtils keeps no per-instance state, so they behave alike.
         */
        @JvmField
        val defaultInstance: GeneralUtils = GeneralUtils()

        @JvmField
        val secondaryInstance: GeneralUtils = GeneralUtils()

        @JvmField
        val tertiaryInstance: GeneralUtils = GeneralUtils()

        @JvmField
        val attrHelper: MeasurementFlags = MeasurementFlags()

        /**
         * configClient and logger are public mutable fields that start null, so readers must
         * handle null.
         */
        @JvmField
        var configClient: ViewBindings? = null

        @JvmField
        val attrCache: MeasurementFlags = MeasurementFlags()

        @JvmField
        var logger: Logger? = null

        /**
         * Wraps the continuation with the interceptor from its context, or gives back the
         * continuation itself when the context has none.
         */
        @JvmStatic
        fun intercepted(continuation: Continuation<Any?>): Continuation<Any?> =
            continuation.intercepted()

        @JvmStatic
        fun startCoroutine(
            scope: CoroutineScope,
            start: Int,
            block: suspend CoroutineScope.() -> Unit,
            defaultsMask: Int
        ): StandaloneCoroutine {
            // Bit 1 of defaultsMask selects an empty context. Without it, null is passed to
            // combine in place of a context.
            val context: CoroutineContext? = if ((defaultsMask and 1) != 0) EmptyCoroutineContext else null
            var coroutineStart = start
            // Bit 2 overrides start with 1. For example, a mask of 3 gives an empty context and a
            // start value of 1.
            if ((defaultsMask and 2) != 0) {
                coroutineStart = 1
            }
            var newContext = CoroutineContexts.combine(scope.coroutineContext, context, true)
            val defaultDispatcher = Dispatchers.Default
            // Dispatchers.Default is added only when the combined context carries no interceptor,
            // so a scope's own dispatcher is kept.
            if (newContext !== defaultDispatcher && newContext[ContinuationInterceptor] == null) {
                newContext = newContext + defaultDispatcher
            }
            // 0 is not a valid start mode; 2 starts the coroutine lazily.
            if (coroutineStart == 0) {
                throw NullPointerException()
            }
            // The lazy variant keeps the block to run when first started, while the other is
            // created active and gets the block through start.
            val coroutine = if (coroutineStart == 2) {
                LazyStandaloneCoroutine(newContext, block)
            } else {
                StandaloneCoroutine(newContext, true)
            }
            // The coroutine is passed as the receiver, so inside block the CoroutineScope is the
            // coroutine itself.
            coroutine.start(coroutineStart, coroutine, block)
            return coroutine
        }

        /**
         * Builds a coroutine that is neither started nor intercepted. The caller must resume the
         * returned continuation, optionally after wrapping it with intercepted.
         */
        @JvmStatic
        fun <T> createCoroutine(
            receiver: T,
            completion: Continuation<Any?>,
            block: suspend T.() -> Any?
        ): Continuation<Unit> =
            block.createCoroutineUnintercepted(receiver, completion)

        /**
         * These arrays mix platform and app attribute ids. Positions within each array matter to
         * anything that reads values by index against them.
         */
        @JvmField
        val colorAttrs: IntArray = intArrayOf(
            android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, R.attr.alpha,
            R.attr.lStar
        )

        @JvmField
        val fontProviderAttrs: IntArray = intArrayOf(
            R.attr.fontProviderAuthority, R.attr.fontProviderCerts,
            R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage,
            R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily
        )

        @JvmField
        val fontAttrs: IntArray = intArrayOf(
            android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
            android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle,
            R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex
        )

        @JvmField
        val gradientAttrs: IntArray = intArrayOf(
            android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type,
            android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode,
            android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX,
            android.R.attr.endY
        )

        @JvmField
        val gradientStopAttrs: IntArray = intArrayOf(android.R.attr.color, android.R.attr.offset)

        @JvmField
        val nameAttrs: IntArray = intArrayOf(android.R.attr.name)

        @JvmField
        val nameAttrsAlt: IntArray = intArrayOf(android.R.attr.name)

        @JvmField
        val navHostAttrs: IntArray = intArrayOf(R.attr.defaultNavHost)

        @JvmStatic
        fun wrapReceiver(receiver: Receiver): ReceiverWrapper {
            return ReceiverWrapper(receiver)
        }

        @JvmStatic
        fun toArrayCollection(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            // Zero size returns the shared empty array without iterating. So does a nonzero size
            // whose iterator yields nothing.
            var result = EMPTY_ARRAY
            if (size != 0) {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    result = arrayOfNulls<Any>(size)
                    var i = 0
                    while (true) {
                        // The reported size is only a hint. The array grows when the iterator
                        // yields more elements and is trimmed when it yields fewer.
                        val next = i + 1
                        result[i] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // Grow by about half, up to the largest safe array size.
                            var newSize = (next * 3 + 1) ushr 1
                            // Example: size 4 with 6 elements gives next 4, so newSize is 13 ushr
                            // 1 = 6, and the loop ends holding exactly 6. Once next * 3 + 1
                            // overflows, newSize can fall to or below next and is clamped. At the
                            // clamp itself no growth is possible, so OutOfMemoryError is thrown.
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = result.copyOf(newSize)
                        } else if (!iterator.hasNext()) {
                            // Example: size 4 with only 2 elements leaves next at 2, and the array
                            // is trimmed to length 2.
                            result = result.copyOf(next)
                            return result
                        }
                        i = next
                    }
                }
            }
            return result
        }

        @JvmStatic
        fun toArrayCollectionTyped(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            val size = collection.size
            var i = 0
            if (size == 0) {
                // Even with no elements, the first slot of a non-empty caller array is set to
                // null.
                if (array.size > 0) {
                    array[0] = null
                }
            } else {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    // A large enough caller array is filled in place. Otherwise a new array of the
                    // same component type is made, so the result keeps the caller's runtime array
                    // type.
                    var result: Array<Any?> = if (size <= array.size) {
                        array
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        ReflectArray.newInstance(array.javaClass.componentType, size) as Array<Any?>
                    }
                    while (true) {
                        val next = i + 1
                        result[i] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // Grow by about half, up to the largest safe array size.
                            var newSize = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = result.copyOf(newSize)
                        } else if (!iterator.hasNext()) {
                            // When the caller's array had spare room, a null marks the end of the
                            // copied elements, as Collection.toArray(T[]) does. Example: length 5
                            // with 3 elements sets index 3 to null.
                            if (result === array) {
                                array[next] = null
                                return array
                            }
                            return result.copyOf(next)
                        }
                        i = next
                    }
                }
                // Reached when size was nonzero but the iterator was empty, giving the same result
                // as the empty case.
                if (array.size > 0) {
                    array[0] = null
                }
            }
            return array
        }

        @JvmStatic
        fun inverseSequence(i: Int): Int {
            val values = intArrayOf(1, 2, 3, 4, 5, 6)
            for (index in 0 until 6) {
                val value = values[index]
                val ordinal = value - 1
                if (value == 0) {
                    throw NullPointerException()
                }
                if (ordinal == i) {
                    return value
                }
            }
            return 1
        }

        @JvmStatic
        fun coerceIn(i: Int, minInt: Int, maxInt: Int): Int {
            if (i < minInt) return minInt
            if (i > maxInt) return maxInt
            return i
        }

        @JvmStatic
        fun <T> createLazy(initializer: () -> T): Lazy<T> {
            return lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)
        }

        /**
         * lazy(initializer) uses SYNCHRONIZED mode by default, so this gives the same thread
         * safety as createLazy.
         */
        @JvmStatic
        fun <T> createLazyValue(initializer: () -> T): Lazy<T> {
            return lazy(initializer)
        }

        /**
         * Runs the handler for an undelivered element and folds any failure into the accumulated
         * exception w. Calls can then be chained across many elements, with one exception reported
         * at the end.
         */
        @JvmStatic
        fun callOnUndeliveredElement(
            l: (Any?) -> Unit,
            o: Any?,
            w: UndeliveredElementException?
        ): UndeliveredElementException? =
            try {
                l.invoke(o)
                w
            } catch (e: Throwable) {
                // A new wrapper is made when nothing has accumulated yet, or when w already wraps
                // this same throwable, so it is not recorded twice.
                if (w == null || w.cause === e) {
                    UndeliveredElementException("Exception in undelivered element handler for $o", e)
                } else {
                    w.addSuppressed(e)
                    w
                }
            }

        @JvmStatic
        @Synchronized
        fun isInstantApp2(context: Context): Boolean {
            val applicationContext = context.applicationContext
            val cachedContext = appContext
            if (cachedContext != null) {
                val cached = instantAppCache
                if (cached != null && cachedContext === applicationContext) {
                    return cached
                }
            }
            instantAppCache = null
            if (DeviceVersion.isSupported()) {
                // When DeviceVersion reports support, the platform PackageManager answers
                // directly.
                instantAppCache = applicationContext.packageManager.isInstantApp
            } else {
                // Without platform support, an instant app is recognized by its supervisor runtime class.
                instantAppCache = try {
                    context.classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
                    true
                } catch (ignored: ClassNotFoundException) {
                    false
                }
            }
            // The context is stored only after the result, so once this returns the pair describes
            // the same application.
            appContext = applicationContext
            return instantAppCache!!
        }

        /**
         * Cache key for instantAppCache, compared by identity with the caller's application
         * context.
         */
        @JvmField
        var appContext: Context? = null

        @JvmField
        var instantAppCache: Boolean? = null

        /**
         * Returned by the array copiers for empty input. A zero-length array can be shared because
         * it has no slots to change.
         */
        @JvmField
        val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any>(0)

        @JvmField
        val sharedInstance: GeneralUtils = GeneralUtils()
    }
}
