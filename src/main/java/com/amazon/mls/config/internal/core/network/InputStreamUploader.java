/*
 * Streams an input stream to a URL over one UploadConnection and turns the HTTP status into a
 * normal return or a typed exception. Bytes are copied in 8 KB chunks through buffered streams,
 * which are closed before the status is read. The connection is closed whether or not the copy
 * succeeds.
 */
package com.amazon.mls.config.internal.core.network;

import com.amazon.mls.config.internal.core.util.IOUtils;

import com.amazon.mls.config.internal.core.exceptions.ClientSideException;
import com.amazon.mls.config.internal.core.exceptions.ServerSideException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class InputStreamUploader {
    public final String sourceGroup;
    public final UploadConnection.Factory uploadConnectionFactory;

    public InputStreamUploader(String sourceGroup) {
        this.uploadConnectionFactory = new UploadConnection.Factory();
        this.sourceGroup = sourceGroup;
    }

    public final void uploadInputStreamToURL(InputStream inputStream, URL url, long contentLength)
            throws IOException, ClientSideException, ServerSideException {
        int bufferSize = 1024 * 8;
        int statusCode;
        // contentLength must equal the number of bytes the stream yields, because the connection
        // uses fixed-length streaming mode with that value.
        UploadConnection connection = uploadConnectionFactory.create(url, contentLength);
        try {
            byte[] buffer = new byte[bufferSize];
            BufferedInputStream bufferedInputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                bufferedInputStream = new BufferedInputStream(inputStream);
                bufferedOutputStream = new BufferedOutputStream(connection.outputStream);
                int count;
                while ((count = bufferedInputStream.read(buffer)) > 0) {
                    bufferedOutputStream.write(buffer, 0, count);
                }
            } finally {
                // Both buffered streams are closed before the response code is read, so the whole
                // body has been handed to the connection first.
                IOUtils.close(bufferedOutputStream);
                IOUtils.close(bufferedInputStream);
            }
            statusCode = connection.urlConnection.getResponseCode();
        } finally {
            IOUtils.close(connection);
        }
        // For example, 503 or 429 gives ServerSideException, 404 gives ClientSideException and 200
        // returns normally. A code such as 204 or 302 reaches the last check and also gives
        // ServerSideException.
        if (statusCode >= 500 || statusCode == 429) {
            throw new ServerSideException(String.format(Locale.US,
                    "Request was rejected by backend service with HTTP code %d. Retry later", statusCode));
        }
        if (statusCode >= 400) {
            throw new ClientSideException("The request was rejected by the backend service");
        }
        if (statusCode != HttpURLConnection.HTTP_OK) {
            throw new ServerSideException(String.format(Locale.US,
                    "Unexpected response code received from the server %d. Retry later", statusCode));
        }
    }
}
