/*
 * Keeps the loading, loaded and timed-out flags for one request at a time, plus a timeout timer
 * that runs on the main thread. A subclass calls onLoadStarted when it asks its SDK, onLoadAborted
 * when the request never got there, and one of the dispatch methods when the SDK answers;
 * handleTimeout runs if the timer fires first. Every path removes the pending timer, and a late
 * answer finds hasTimedOut set and leaves the flags as the timeout set them.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Load bookkeeping shared by the ad wrappers. onLoadStarted arms a timeout on the main looper, and
 * results pass through dispatchLoaded or dispatchFailure, which tell their callback whether the
 * request had already timed out.
 */
abstract class BaseAdWrapper {
    // An SDK that has not answered within 10 seconds is reported as timed out
    static final long DEFAULT_TIMEOUT = 10000L;

    /**
     * Bound to the main looper, so the timeout runs on the main thread whichever thread started
     * the load.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            handleTimeout();
        }
    };
    private long timeoutDuration = DEFAULT_TIMEOUT;
    private boolean loading;
    private boolean loaded;
    private boolean hasTimedOut;

    /**
     * In milliseconds, for the loads started after this call. 0 or less arms no timeout.
     */
    public void setTimeoutDuration(long timeoutDuration) {
        this.timeoutDuration = timeoutDuration;
    }

    /**
     * Called once the SDK load has been asked for. An earlier timeout is cleared before the new
     * one is armed.
     */
    protected void onLoadStarted() {
        handler.removeCallbacks(timeoutRunnable);
        loading = true;
        loaded = false;
        hasTimedOut = false;
        // With the default, a load started at 0 ms times out at 10000 ms; if the SDK answers at
        // 12000 ms, dispatchLoaded sees hasTimedOut, keeps loaded false and passes true to the
        // callback.
        if (timeoutDuration > 0)
            handler.postDelayed(timeoutRunnable, timeoutDuration);
    }

    /**
     * Called when a load never reaches the SDK, before its failure is dispatched.
     */
    protected void onLoadAborted() {
        handler.removeCallbacks(timeoutRunnable);
        // loaded is not touched, so an ad that loaded earlier still counts as loaded.
        loading = false;
        hasTimedOut = false;
    }

    /**
     * Base part of the timeout: the request counts as timed out and is no longer loading.
     * Subclasses call this first and then report the timeout to the caller.
     */
    protected void handleTimeout() {
        hasTimedOut = true;
        loading = false;
    }

    /**
     * The state is left as the timeout set it when the request has already timed out; the
     * callback then drops the result.
     */
    protected void dispatchLoaded(PendingCallback<?> callback) {
        handler.removeCallbacks(timeoutRunnable);
        if (!hasTimedOut) {
            loaded = true;
            loading = false;
        }
        callback.onResult(hasTimedOut);
    }

    protected void dispatchFailure(PendingCallback<?> callback) {
        handler.removeCallbacks(timeoutRunnable);
        // As in dispatchLoaded, a failure after the timeout keeps the state the timeout set, while
        // a failure in time clears loaded.
        if (!hasTimedOut) {
            loaded = false;
            loading = false;
        }
        callback.onResult(hasTimedOut);
    }

    /**
     * Removes the armed timeout, so nothing fires after destroy.
     */
    protected void cancelPending() {
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Clears the three flags only; the timer is removed separately, by cancelPending or the
     * dispatch methods.
     */
    protected void resetState() {
        loading = false;
        loaded = false;
        hasTimedOut = false;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Loaded and not loading again.
     */
    public boolean isReady() {
        return isLoaded() && !isLoading();
    }

    public abstract void destroy();
}
