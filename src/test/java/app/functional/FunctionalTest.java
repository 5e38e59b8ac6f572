/*
 * Runs one shared script over three Lazy implementations, then checks the value semantics of Pair
 * and Result.failure. The initializer records each run. A null result must be cached after one
 * run, and a run that throws must leave the lazy uninitialized so that the next getValue tries
 * again.
 */
package app.functional;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import org.junit.Test;

public class FunctionalTest {
	/**
	 * Constructor references adapt each implementation to the same factory type, so the loop
	 * applies identical checks to all three.
	 */
	private static final List<Function<Function0<Object>, Lazy<Object>>> LAZIES =
			List.of(AtomicLazy::new, SynchronizedLazy::new, UnsafeLazy::new);

	@Test
	public void laziesComputeOnceKeepNullAndRetryAfterThrow() {
		for (Function<Function0<Object>, Lazy<Object>> make : LAZIES) {
			List<String> calls = new ArrayList<>();
			Lazy<Object> lazy = make.apply(() -> { calls.add("run"); return null; });
			assertEquals("Lazy value not initialized yet.", lazy.toString());
			assertFalse(lazy.isInitialized());
			assertNull(lazy.getValue());
			assertNull(lazy.getValue());
			assertEquals(1, calls.size());
			assertTrue(lazy.isInitialized());
			assertEquals("null", lazy.toString());

			// A one-element array lets the lambda change the try count, which a captured local
			// variable could not.
			int[] tries = {0};
			Lazy<Object> flaky = make.apply(() -> {
				if (++tries[0] == 1) throw new IllegalStateException("first");
				return "ok";
			});
			assertThrows(IllegalStateException.class, flaky::getValue);
			assertFalse(flaky.isInitialized());
			assertEquals("ok", flaky.getValue());
			assertEquals(2, tries[0]);
		}
		// Of the three, only SynchronizedLazy is checked for rejecting a null initializer.
		assertThrows(NullPointerException.class, () -> new SynchronizedLazy<>(null));
	}

	@Test
	public void pairAndResultEquality() {
		assertEquals(new Pair<>("a", 1), new Pair<>("a", 1));
		assertNotEquals(new Pair<>("a", 1), new Pair<>("a", 2));
		assertEquals(new Pair<>("a", 1).hashCode(), new Pair<>("a", 1).hashCode());
		// Null components hash to 0.
		assertEquals(0, new Pair<>(null, null).hashCode());
		assertEquals("(a, null)", new Pair<>("a", null).toString());

		IOException e = new IOException("x");
		assertSame(e, Result.exceptionOrNull(new Result.failure(e)));
		assertNull(Result.exceptionOrNull("value"));
		assertNull(Result.exceptionOrNull(null));
		assertEquals(new Result.failure(e), new Result.failure(e));
		// Equality compares the held exception by identity, so two IOExceptions with the same
		// message are still unequal.
		assertNotEquals(new Result.failure(e), new Result.failure(new IOException("x")));
		assertNotEquals(new Result.failure(e), e);
		assertThrows(NullPointerException.class, () -> new Result.failure(null));
	}
}
