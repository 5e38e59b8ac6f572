/*
 * Checks two Kotlin interop helpers. ClassNameCacheKt.getJavaClass returns the JVM class name for
 * a KClass. emitFlow builds a cold Flow whose block runs once per collection and emits its single
 * result.
 */
package app.util;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicInteger;

import app.cache.ClassNameCacheKt;
import app.service.EmitFlowContinuationKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;

public class KotlinHelpersTest {
	@Test
	public void classNameCacheGivesJvmName() {
		assertEquals("java.lang.String", ClassNameCacheKt.getJavaClass(JvmClassMappingKt.getKotlinClass(String.class)));
		assertEquals("app.util.KotlinHelpersTest", ClassNameCacheKt.getJavaClass(JvmClassMappingKt.getKotlinClass(getClass())));
	}

	@Test
	public void emitFlowIsColdAndEmitsOnce() throws Exception {
		AtomicInteger runs = new AtomicInteger();
		// The counter shows the block runs only when the flow is collected, once per collection.
		Flow<String> flow = EmitFlowContinuationKt.emitFlow(c -> "v" + runs.incrementAndGet());
		assertEquals(0, runs.get());
		assertEquals(java.util.List.of("v1"), collect(flow));
		assertEquals(java.util.List.of("v2"), collect(flow));
	}

	private static Object collect(Flow<String> flow) throws InterruptedException {
		// runBlocking collects on the test thread, so the list is complete when collect returns.
		return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> FlowKt.toList(flow, new java.util.ArrayList<>(), c));
	}
}
