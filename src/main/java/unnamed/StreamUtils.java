/*
 * Moves every byte from an input stream to an output stream through one buffer of the size the
 * caller chooses.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    /**
     * Copies until the end of in; neither stream is closed.
     */
    public static void copyStream(InputStream in, OutputStream out, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        int read;
        while ((read = in.read(buffer)) != -1) {
            // read may return fewer bytes than the buffer holds, so only that many are written.
            out.write(buffer, 0, read);
        }
        // Flushing makes buffered data reach the target before returning, even though the stream
        // stays open.
        out.flush();
    }
}
