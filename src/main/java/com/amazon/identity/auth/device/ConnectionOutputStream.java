/*
 * Output stream that forwards bytes to a delegate stream once one is attached, and keeps them in
 * an in-memory buffer until then. Each write holds the lock while it chooses between buffer and
 * delegate and writes, so that choice and the write happen as one step. Flush and close reach the
 * delegate only when it is set, then run the base stream's own handling.
 */
package com.amazon.identity.auth.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;

public class ConnectionOutputStream extends OutputStream {
    /**
     * Null until a caller assigns it, and while it is null, write falls back to the buffer.
     */
    public OutputStream delegate;
    public final Object[] lock = new Object[0];
    public final URLConnection connection;
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public ConnectionOutputStream(URLConnection uRLConnection) {
        this.connection = uRLConnection;
    }

    @Override // java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        OutputStream outputStream = this.delegate;
        if (outputStream != null) {
            outputStream.close();
        }
        super.close();
    }

    @Override // java.io.OutputStream, java.io.Flushable
    public void flush() throws IOException {
        OutputStream outputStream = this.delegate;
        if (outputStream != null) {
            outputStream.flush();
        }
        super.flush();
    }

    @Override // java.io.OutputStream
    public void write(int i) throws IOException {
        synchronized (this.lock) {
            OutputStream outputStream = this.delegate;
            if (outputStream != null) {
                outputStream.write(i);
            } else {
                // No delegate yet: keep the bytes until one is attached
                this.buffer.write(i);
            }
        }
    }
}
