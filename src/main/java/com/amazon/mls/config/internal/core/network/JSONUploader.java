/*
 * Uploads a JSON string as a gzip body: the text is encoded as UTF-8, compressed fully in memory,
 * and the bytes are streamed with their exact length through the owned InputStreamUploader. It
 * returns true only if no IOException occurs, and server rejections propagate as exceptions.
 */
package com.amazon.mls.config.internal.core.network;

import com.amazon.mls.config.internal.core.exceptions.ClientSideException;
import com.amazon.mls.config.internal.core.exceptions.ServerSideException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class JSONUploader {
    public final InputStreamUploader inputStreamUploader;

    public JSONUploader(String sourceGroup) {
        inputStreamUploader = new InputStreamUploader(sourceGroup);
    }

    public boolean uploadString(String jsonString, SushiEndpoint endpoint) throws ServerSideException, ClientSideException {
        boolean uploadStatus = false;
        try (InputStream gzipInputStream = getGzipContentBuffer(jsonString)) {
            // Nothing has been read from the ByteArrayInputStream yet, so available() equals the
            // full compressed length that the fixed-length request needs.
            long size = gzipInputStream.available();
            inputStreamUploader.uploadInputStreamToURL(gzipInputStream, endpoint.getURL(inputStreamUploader.sourceGroup), size);
            uploadStatus = true;
        } catch (IOException exception) {
            // The failed upload is reported through the return value
        }
        return uploadStatus;
    }

    private InputStream getGzipContentBuffer(String jsonString) throws IOException {
        byte[] rawByte = jsonString.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
        gzipOutputStream.write(rawByte);
        // Closing the gzip stream writes its trailer, and reading the array before this step would
        // give an incomplete gzip body.
        gzipOutputStream.close();
        byte[] gzipBytes = byteArrayOutputStream.toByteArray();
        return new ByteArrayInputStream(gzipBytes);
    }
}
