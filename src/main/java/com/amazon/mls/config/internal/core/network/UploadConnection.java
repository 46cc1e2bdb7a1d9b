/*
 * Opens and configures an HTTP connection for one gzip JSON upload and exposes its request output
 * stream. Instances are created only through Factory, and close releases both the stream and the
 * connection.
 */
package com.amazon.mls.config.internal.core.network;

import com.amazon.mls.config.internal.core.util.IOUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class UploadConnection implements Closeable {
    public HttpURLConnection urlConnection;
    public OutputStream outputStream;

    private UploadConnection(URL url, long contentLength) throws IOException {
        urlConnection = (HttpURLConnection) url.openConnection();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        urlConnection.setRequestProperty("X-Upload-Timestamp", simpleDateFormat.format(new Date()));
        // Sixty seconds converts to 60000 ms, which is used for both the connect and read
        // timeouts.
        int requestTimeout = (int) TimeUnit.MILLISECONDS.convert(60, TimeUnit.SECONDS);
        urlConnection.setConnectTimeout(requestTimeout);
        urlConnection.setReadTimeout(requestTimeout);
        urlConnection.setDoOutput(true);
        urlConnection.setRequestProperty("Content-Type", "application/json");
        urlConnection.setRequestProperty("Content-Encoding", "gzip");
        // Fixed-length mode sends the body without buffering all of it, and it requires exactly
        // contentLength bytes to be written.
        urlConnection.setFixedLengthStreamingMode((int) contentLength);
        // Getting the output stream opens the connection, so all the settings above must be made
        // before this call.
        outputStream = urlConnection.getOutputStream();
    }

    @Override
    public void close() {
        IOUtils.close(outputStream);
        // The fields are nulled so that a repeated close does not disconnect again.
        outputStream = null;
        if (urlConnection != null) {
            urlConnection.disconnect();
            urlConnection = null;
        }
    }

    public static class Factory {
        public UploadConnection create(URL url, long contentLength) throws IOException {
            return new UploadConnection(url, contentLength);
        }
    }
}
