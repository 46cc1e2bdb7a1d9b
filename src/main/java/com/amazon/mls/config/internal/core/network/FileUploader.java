/*
 * Uploads a local file by opening it as a stream and passing it, with the file's length, to the
 * owned InputStreamUploader. The method returns true only when the upload finishes without an
 * IOException.
 */
package com.amazon.mls.config.internal.core.network;

import com.amazon.mls.config.internal.core.util.IOUtils;

import com.amazon.mls.config.internal.core.exceptions.ClientSideException;
import com.amazon.mls.config.internal.core.exceptions.ServerSideException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

public class FileUploader {
    public final InputStreamUploader inputStreamUploader;

    public FileUploader(String sourceGroup) {
        inputStreamUploader = new InputStreamUploader(sourceGroup);
    }

    /**
     * Rejections by the server arrive as ClientSideException or ServerSideException and propagate.
     * Only I/O failures become a false return.
     */
    public boolean uploadFile(File file, SushiEndpoint endpoint) throws ClientSideException, ServerSideException {
        if (!file.exists()) {
            throw new ClientSideException(String.format(Locale.US, "The file doesn't exist! Path: %s", file.getAbsolutePath()));
        }
        boolean uploadStatus = false;
        FileInputStream inputFile;
        try {
            // Opening can still fail after the existence check, for example when the path is a
            // directory, and that failure is reported the same way.
            inputFile = new FileInputStream(file);
        } catch (FileNotFoundException exception) {
            throw new ClientSideException(String.format(Locale.US, "The file doesn't exist! Path: %s",
                    file.getAbsolutePath()));
        }
        try {
            long size = file.length();
            inputStreamUploader.uploadInputStreamToURL(inputFile, endpoint.getURL(inputStreamUploader.sourceGroup), size);
            uploadStatus = true;
        } catch (IOException exception) {
            // The failed upload is reported through the return value
        } finally {
            IOUtils.close(inputFile);
        }
        return uploadStatus;
    }
}
