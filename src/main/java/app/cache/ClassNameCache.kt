package app.cache

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

// Caches the JVM class name of each KClass
private val classNameCache = ConcurrentHashMap<KClass<*>, String>()

/**
 * Under a race the name may be computed twice; both copies are equal.
 */
fun KClass<*>.getJavaClass(): String = classNameCache.getOrPut(this){this.java.name}
