package PrineVel.ThreadingServices;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named pool of between minThreads and maxThreads threads. Each callback
 * handed in runs at once on an idle or a new thread (threads are named
 * "name-n"); nothing is queued, so when all maxThreads are busy the call is
 * refused with MaxQueueDepthException.
 */
public class ThreadPool {

    private final String name;
    private final ThreadPoolExecutor executor;

    public ThreadPool(String name, int minThreads, int maxThreads) {
        this.name = name;
        AtomicInteger count = new AtomicInteger();
        executor = new ThreadPoolExecutor(minThreads, maxThreads, 60, TimeUnit.SECONDS,
                new SynchronousQueue(),
                new ThreadFactory() {
                    public Thread newThread(Runnable r) {
                        return new Thread(r, name + "-" + count.incrementAndGet());
                    }
                });
    }

    public void callFromOtherThread(ThreadCallback callback) throws MaxQueueDepthException {
        try {
            executor.execute(new Runnable() {
                public void run() {
                    callback.callback();
                }
            });
        }
        catch (RejectedExecutionException e) {
            throw new MaxQueueDepthException("Thread pool " + name + " has no free thread (maximum "
                    + executor.getMaximumPoolSize() + ")");
        }
    }

    /**
     * Takes no more work; with wait, also waits until the running callbacks
     * have returned. Running callbacks are not interrupted (an interrupt can
     * break the connection a callback is talking over), so a callback that runs
     * until shutdown must be ended by its owner.
     */
    public void stop(boolean wait) throws InterruptedException {
        executor.shutdown();
        if (wait)
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
    }

    /** Releases the pool; its threads end once their callbacks return. */
    public void destroy() {
        executor.shutdown();
    }
}
