// Stand-in for Fabric's AsyncTask: execute(Runnable) runs the runnable on a background thread.
package io.fabric.sdk.android.services.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncTask {

    private static final AtomicInteger threadCount = new AtomicInteger();

    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "AsyncTask #" + threadCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Runnables may run at once here, while Fabric's AsyncTask, like Android's, runs them
     * serially.
     */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
