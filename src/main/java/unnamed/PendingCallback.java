/*
 * Carries an ad wrapper's result to the dispatch helpers, which call onResult with the timeout
 * state; the subclass decides there whether to deliver value.
 */
package unnamed;

/**
 * A load result held until the dispatch helpers know whether its request timed out. value is the
 * result to hand over, or null when there is none.
 */
abstract class PendingCallback<T> {
    protected final T value;

    PendingCallback() {
        this(null);
    }

    PendingCallback(T value) {
        this.value = value;
    }

    /**
     * hasTimedOut is true when the request's timeout has already been reported; the result is
     * then dropped.
     */
    protected abstract void onResult(boolean hasTimedOut);
}
