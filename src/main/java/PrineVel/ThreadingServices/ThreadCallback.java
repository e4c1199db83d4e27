package PrineVel.ThreadingServices;

/**
 * Work handed to a ThreadPool: callback() runs on one of the pool's threads.
 */
public interface ThreadCallback {

    void callback();
}
