package permissions;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * The pending action of one special-permission request: its result releases the latch the
 * requesting thread waits on.
 */
public final class ReleaseLatchCallable implements Callable<Void> {
    public final CountDownLatch latch;

    public ReleaseLatchCallable(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public Void call() {
        latch.countDown();
        return null;
    }
}
