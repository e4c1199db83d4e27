package PrineVel.ThreadingServices;

/**
 * Raised by ThreadPool.callFromOtherThread when every thread of the pool is busy.
 */
public class MaxQueueDepthException extends Exception {

    public MaxQueueDepthException(String msg) {
        super(msg);
    }
}
