/*
 * Closes resources in cleanup paths without letting a close error escape, so it can run in a
 * finally block after another exception.
 */
package unnamed;

import java.io.Closeable;

public class IoUtils {

    /**
     * Closes anything closeable; null is skipped and a failure is swallowed.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }
}
