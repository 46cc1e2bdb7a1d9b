package com.amazon.mosaic.android.components.base.lib.filetransfer;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Looper;

import com.amazon.mosaic.common.lib.Mosaic;
import com.amazon.mosaic.common.lib.logs.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper for file transfer requests: opens local resources for reading and HTTP connections
 * for sending them.
 */
public class FileTransferRequestHelper {

    private static final String TAG = FileTransferRequestHelper.class.getSimpleName();

    // uri types, as FileUploadAppCompCmdExecutor compares them
    public static final int URI_TYPE_UNKNOWN = -1;
    public static final int URI_TYPE_FILE = 0;
    public static final int URI_TYPE_ASSET = 1;
    public static final int URI_TYPE_CONTENT = 2;
    public static final int URI_TYPE_RESOURCE = 3;
    public static final int URI_TYPE_HTTP = 5;
    public static final int URI_TYPE_HTTPS = 6;

    private static final String ASSET_PATH_PREFIX = "/android_asset/";

    private static final Lazy<Logger> LOGGER = LazyKt.lazy(Mosaic.INSTANCE::getLogger);

    /**
     * static initializer singleton class for the file transfer request helper
     */
    public static class SingletonHelper {
        private static final FileTransferRequestHelper INSTANCE = new FileTransferRequestHelper();

        private SingletonHelper() {}
    }

    /**
     * gets the singleton instance of the FileTransferRequestHelper object
     *
     * @return the shared instance
     */
    public static FileTransferRequestHelper getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * returns the type of the uri, from its scheme (and path, for assets)
     *
     * @param uri
     * @return one of the URI_TYPE_ constants
     */
    public static int getUriType(Uri uri) {
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            return URI_TYPE_CONTENT;
        }
        if (ContentResolver.SCHEME_ANDROID_RESOURCE.equalsIgnoreCase(scheme)) {
            return URI_TYPE_RESOURCE;
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            String path = uri.getPath();
            if (path != null && path.startsWith(ASSET_PATH_PREFIX)) {
                return URI_TYPE_ASSET;
            }
            return URI_TYPE_FILE;
        }
        if ("http".equalsIgnoreCase(scheme)) {
            return URI_TYPE_HTTP;
        }
        if ("https".equalsIgnoreCase(scheme)) {
            return URI_TYPE_HTTPS;
        }
        return URI_TYPE_UNKNOWN;
    }

    /**
     * opens an http(s) connection to the url. Must not be called on the main thread.
     *
     * @param url
     * @return
     * @throws IOException
     */
    public HttpURLConnection createHttpConnection(Uri url) throws IOException {
        assertBackgroundThread();
        return (HttpURLConnection) new URL(url.toString()).openConnection();
    }

    /**
     * opens a file, asset (file:///android_asset/...) or content uri for reading, with its length
     * (-1 when unknown). Must not be called on the main thread.
     *
     * @param assetManager
     * @param contentResolver
     * @param uri
     * @return
     * @throws IOException FileNotFoundException when the uri cannot be read
     */
    public OpenForReadResult openForRead(AssetManager assetManager, ContentResolver contentResolver, Uri uri)
            throws IOException {
        assertBackgroundThread();
        switch (getUriType(uri)) {
            case URI_TYPE_FILE: {
                File file = new File(uri.getPath());
                return new OpenForReadResult(new FileInputStream(file), file.length());
            }
            case URI_TYPE_ASSET: {
                String assetPath = uri.getPath().substring(ASSET_PATH_PREFIX.length());
                try {
                    AssetFileDescriptor assetFd = assetManager.openFd(assetPath);
                    return new OpenForReadResult(assetFd.createInputStream(), assetFd.getLength());
                } catch (FileNotFoundException e) {
                    // compressed assets cannot be opened as file descriptors
                    InputStream inputStream = assetManager.open(assetPath);
                    return new OpenForReadResult(inputStream, inputStream.available());
                }
            }
            case URI_TYPE_CONTENT:
            case URI_TYPE_RESOURCE: {
                AssetFileDescriptor assetFd = contentResolver.openAssetFileDescriptor(uri, "r");
                if (assetFd == null) {
                    throw new FileNotFoundException("Unable to open: " + uri);
                }
                return new OpenForReadResult(assetFd.createInputStream(), assetFd.getLength());
            }
            default:
                throw new FileNotFoundException("Unsupported URI for reading: " + uri);
        }
    }

    /**
     * returns the response stream of the connection, unzipped when gzip encoded
     *
     * @param connection
     * @return
     * @throws IOException
     */
    public static TrackingInputStream getInputStream(HttpURLConnection connection) throws IOException {
        String encoding = connection.getContentEncoding();
        if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
            return new SimpleTrackingInputStream(new GZIPInputStream(connection.getInputStream()));
        }
        return new SimpleTrackingInputStream(connection.getInputStream());
    }

    /**
     * closes the stream, ignoring null and any error on close
     *
     * @param stream
     */
    public static void safeClose(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                LOGGER.getValue().d(TAG, "Error closing stream: " + e);
            }
        }
    }

    /**
     * adds the headers to the request. A header value may be a string or an array of strings
     * (sent as repeated headers).
     *
     * @param connection
     * @param headers
     */
    public static void addHeadersToRequest(HttpURLConnection connection, JSONObject headers) {
        try {
            Iterator<String> keys = headers.keys();
            while (keys.hasNext()) {
                String headerKey = keys.next();
                JSONArray headerValues = headers.optJSONArray(headerKey);
                if (headerValues == null) {
                    connection.setRequestProperty(headerKey, headers.getString(headerKey));
                } else if (headerValues.length() > 0) {
                    connection.setRequestProperty(headerKey, headerValues.getString(0));
                    for (int i = 1; i < headerValues.length(); i++) {
                        connection.addRequestProperty(headerKey, headerValues.getString(i));
                    }
                }
            }
        } catch (JSONException e) {
            LOGGER.getValue().e(TAG, "Unable to read the request headers", e);
        }
    }

    /**
     * throws IllegalStateException when called on the main thread
     */
    private static void assertBackgroundThread() {
        if (Looper.getMainLooper() != null && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Do not perform IO operations on the main thread.");
        }
    }
}
