package app.core;

import java.io.IOException;
import java.io.InputStream;

/**
 * A resource read as it is stored: every call is handed on to the stream it wraps.
 */
public class ResourceStream extends InputStream {
    /**
     * Each override hands the call on unchanged; skip, mark and reset fall back to InputStream's
     * own defaults.
     */
    private final InputStream in;

    public ResourceStream(InputStream in) {
        this.in = in;
    }

    public int read() throws IOException {
        return in.read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    public int available() throws IOException {
        return in.available();
    }

    public void close() throws IOException {
        in.close();
    }
}
