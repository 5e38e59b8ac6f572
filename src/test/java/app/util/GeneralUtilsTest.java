/*
 * Exercises assorted GeneralUtils members: small value functions, coroutine start and creation,
 * copying collections to arrays, collecting undelivered-element failures, and the cached
 * instant-app check. Some of these read static state (MeasurementFlagSupplier's flag,
 * instantAppCache, appContext), so the tests set that state in the order their assertions need.
 */
package app.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.AbstractCollection;
import java.util.concurrent.CopyOnWriteArrayList;

import coroutines.StandaloneCoroutine;
import coroutines.UndeliveredElementException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import measurement.MeasurementFlagSupplier;
import okhttp3.HttpUrl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeneralUtilsTest {
	private final GeneralUtils utils = new GeneralUtils();

	@Test
	public void membersDoWhatTheirBodiesSay() {
		assertTrue(utils.<Object>createQueue() instanceof ArrayDeque);
		assertTrue(utils.loadForRequest(HttpUrl.get("http://127.0.0.1/")).isEmpty());
		// loadConfig reports the measurement flag. The test switches the flag on and then back off
		// so that later tests see it disabled.
		assertEquals(false, utils.loadConfig());
		MeasurementFlagSupplier.instance.get().setEnabled(true);
		assertEquals(true, utils.loadConfig());
		MeasurementFlagSupplier.instance.get().setEnabled(false);
		assertEquals(4, GeneralUtils.inverseSequence(3));
		assertEquals(1, GeneralUtils.inverseSequence(9));
		assertEquals(5, GeneralUtils.coerceIn(9, 0, 5));
		assertEquals(0, GeneralUtils.coerceIn(-3, 0, 5));
		assertEquals(3, GeneralUtils.coerceIn(3, 0, 5));
	}

	@Test
	public void startCoroutineModes() throws Exception {
		List<String> ran = new CopyOnWriteArrayList<>();
		kotlinx.coroutines.CoroutineScope scope = CoroutineScopeKt.CoroutineScope(JobKt.Job(null));

		// With start mode 4 the block ran before the call returned, yet the coroutine's context
		// still holds the default dispatcher as its interceptor.
		StandaloneCoroutine undispatched = GeneralUtils.startCoroutine(scope, 4, (s, c) -> { ran.add("now"); return Unit.INSTANCE; }, 1);
		assertEquals(List.of("now"), ran);
		assertSame(Dispatchers.getDefault(), undispatched.getContext().get(ContinuationInterceptor.Key));

		// Mode 2 creates the coroutine without running it, while mode 0 with final argument 3 runs
		// the block on a default-dispatcher thread.
		StandaloneCoroutine lazy = GeneralUtils.startCoroutine(scope, 2, (s, c) -> { ran.add("lazy"); return Unit.INSTANCE; }, 1);
		StandaloneCoroutine byDefault = GeneralUtils.startCoroutine(scope, 0,
				(s, c) -> { ran.add(Thread.currentThread().getName()); return Unit.INSTANCE; }, 3);
		// Polls for up to 100 × 20 ms = 2 s until the dispatched block completes.
		for (int i = 0; i < 100 && !byDefault.isCompleted(); i++) Thread.sleep(20);
		assertTrue(ran.get(1).startsWith("DefaultDispatcher"));
		// The lazy coroutine is neither active nor run until start(), which returns true on this
		// first start.
		assertFalse(lazy.isActive() || ran.contains("lazy"));
		assertTrue(lazy.start());
		for (int i = 0; i < 100 && !lazy.isCompleted(); i++) Thread.sleep(20);
		assertEquals("lazy", ran.get(2));

		// Mode 0 with final argument 1 throws NullPointerException, unlike the earlier mode-0 call
		// with 3.
		assertThrows(NullPointerException.class, () -> GeneralUtils.startCoroutine(scope, 0, (s, c) -> Unit.INSTANCE, 1));
	}

	@Test
	public void createCoroutineRunsBlockOnResume() {
		Object[] result = new Object[1];
		Continuation<Object> completion = new Continuation<Object>() {
			public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
			public void resumeWith(Object r) { result[0] = r; }
		};
		// createCoroutine only builds the continuation. Resuming it runs the block with receiver
		// "x", and the result "x!" is delivered to the completion.
		GeneralUtils.createCoroutine("x", completion, (r, c) -> r + "!").resumeWith(Unit.INSTANCE);
		assertEquals("x!", result[0]);
	}

	@Test
	public void toArrayCollectionFollowsTheIterator() {
		// An empty collection returns the shared EMPTY_ARRAY instead of allocating a new array.
		assertSame(GeneralUtils.EMPTY_ARRAY, GeneralUtils.toArrayCollection(List.of()));
		// The copy follows the iterator rather than size(): a size of 1 with three items grows the
		// result to 3, and a size of 4 with one item trims it to 1.
		assertArrayEquals(new Object[] {1, 2, 3}, GeneralUtils.toArrayCollection(sized(1, 1, 2, 3)));
		assertArrayEquals(new Object[] {1}, GeneralUtils.toArrayCollection(sized(4, 1)));

		String[] roomy = {"a", "b", "c", "d"};
		// A target array that is large enough is filled in place and returned. A null is written
		// after the last element, and later slots keep their old values.
		assertSame(roomy, GeneralUtils.toArrayCollectionTyped(List.of("x", "y"), roomy));
		assertArrayEquals(new String[] {"x", "y", null, "d"}, roomy);
		// A target that is too small is replaced by a new array of the same component type, here
		// String[].
		Object[] grown = GeneralUtils.toArrayCollectionTyped(List.of("x", "y"), new String[1]);
		assertEquals(String[].class, grown.getClass());
		assertArrayEquals(new String[] {"x", "y"}, grown);
	}

	// A collection whose size() differs from what its iterator yields.
	private static AbstractCollection<Object> sized(int size, Object... items) {
		return new AbstractCollection<Object>() {
			public Iterator<Object> iterator() { return Arrays.asList(items).iterator(); }
			public int size() { return size; }
		};
	}

	@Test
	public void undeliveredElementFailuresAreCollected() {
		// A handler that returns normally yields the passed-in collector unchanged, which here is
		// null.
		assertNull(GeneralUtils.callOnUndeliveredElement(o -> Unit.INSTANCE, "e", null));
		RuntimeException boom = new RuntimeException("boom");
		UndeliveredElementException first = GeneralUtils.callOnUndeliveredElement(o -> { throw boom; }, "e", null);
		assertSame(boom, first.getCause());
		assertEquals("Exception in undelivered element handler for e", first.getMessage());
		RuntimeException later = new RuntimeException("later");
		// With an existing collector, a different throwable is added to it as suppressed and the
		// same collector is returned.
		assertSame(first, GeneralUtils.callOnUndeliveredElement(o -> { throw later; }, "e", first));
		assertSame(later, first.getSuppressed()[0]);
		// When the handler throws the collector's own cause again, a different exception comes
		// back instead of the passed one.
		assertNotSame(first, GeneralUtils.callOnUndeliveredElement(o -> { throw boom; }, "e", first));
	}

	@Test
	public void isInstantApp2CachesPerApplicationContext() {
		Context app = ApplicationProvider.getApplicationContext();
		// The first call computes false and caches it for this application context.
		assertFalse(GeneralUtils.isInstantApp2(app));
		// Forcing the cache to true proves that the next call for the same context reads the cache
		// instead of recomputing.
		GeneralUtils.instantAppCache = true;
		assertTrue(GeneralUtils.isInstantApp2(app));
		Context other = new ContextWrapper(app) {
			@Override public Context getApplicationContext() { return this; }
		};
		// A different application context bypasses the cached value: the result is computed
		// afresh, and appContext now holds the new context.
		assertFalse(GeneralUtils.isInstantApp2(other));
		assertSame(other, GeneralUtils.appContext);
	}
}
