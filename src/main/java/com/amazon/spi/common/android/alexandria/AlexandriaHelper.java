/*
 * Uploads a local document to a document service as a multipart form POST and returns the document
 * identifier found in the response body to a caller-supplied handler. uploadImage takes four
 * required AX fields out of the parameter map, builds the form, and attaches the file. Below
 * Android R the file is read from a resolved path; from R on it is streamed through the content
 * resolver. The shared network interface sends the request. In the response callbacks the body is
 * searched for an identifier or an error code, and one specific error code triggers an
 * identity-cookie refresh and a recursive re-upload, counted per docLocation in a static map.
 * Launch, outcome and latency metrics are recorded under a caller-given prefix.
 */
package com.amazon.spi.common.android.alexandria;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.amazon.mobile.mash.util.MASHFileUtil;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.CoreComp;
import com.amazon.mosaic.android.components.utils.FileUtils;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;
import com.amazon.mosaic.common.lib.metrics.MetricTimer;
import com.amazon.mosaic.common.lib.network.CookieHandler;
import com.amazon.mosaic.common.lib.network.NetworkInterface;
import com.amazon.mosaic.common.lib.network.Response;
import com.amazon.mosaic.common.lib.network.ResponseError;
import com.amazon.mosaic.common.lib.network.ResponseHandler;
import com.amazon.sellermobile.models.pageframework.shared.compound.http.RequestObj;
import com.amazon.spi.common.android.CommonAmazonApplication;
import com.amazon.spi.common.android.util.EnvironmentState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.apache.commons.lang3.StringUtils;

/**
 * A helper class for uploading documents to Alexandria.
 */
public class AlexandriaHelper {
    /**
     * Set once in the private constructor; it also supplies the network interface used for each
     * upload.
     */
    public ComponentFactory mComponentFactory;
    public CoreComp mCoreComp;
    public MetricLoggerInterface metrics;
    /**
     * Attempt count per request ID, the docLocation string, shared by every caller. An entry is
     * put before each send and removed once a sent request reaches a final outcome. It is kept
     * while a cookie-refresh retry is pending, so the next call can increment it.
     */
    public static ConcurrentHashMap<String, Integer> mRequestMap = new ConcurrentHashMap<>();

    /**
     * Compared with the stored count before retrying. Counts 1 and 2 pass and a retry starts,
     * while count 3 fails, so at most three sends happen for one request ID.
     */
    public static final Integer MAX_NETWORK_COUNT = 2;

    /**
     * Fixed headers filled once in the static block and attached to every upload request.
     */
    public static final Map<String, String> HEADERS = new HashMap<>();
    static {
        HEADERS.put("Cache-Control", "no-cache");
        HEADERS.put("Referer", "https://docs-inbound.example");
        HEADERS.put("Connection", "Keep-Alive");
        HEADERS.put("Keep-Alive", "timeout=30, max=100");
    }

    private AlexandriaHelper() {
        mComponentFactory = ComponentFactory.getInstance();
        // The created component is cast to CoreComp. Its context is used later to find the file's
        // MIME type, name and stream.
        mCoreComp = (CoreComp) mComponentFactory.create("SMPCoreComp", null, null);
        metrics = mComponentFactory.getMetricLogger();
    }

    /**
     * Holder class whose INSTANCE is built when Helper is first loaded, giving a single helper
     * without explicit locking.
     */
    public static class Helper {
        public static final AlexandriaHelper INSTANCE = new AlexandriaHelper();
    }

    /**
     * Uploads an image (document) to Alexandria.
     *
     * @param metricPrefix The prefix of the recorded metric names.
     * @param docLocation  The file URI.
     * @param contentUri  The content URI in the activity result.
     * @param params  The Alexandria POST parameters.
     * @param handler The response handler.
     */
    public void uploadImage(
            final String metricPrefix,
            final String docLocation,
            final String contentUri,
            final Map<String, String> params,
            final ResponseHandler<String> handler) {

        // Request ID is used to count the retries of this request.
        final String requestId = docLocation;

        // Each network callback stops and records the timer under this same name.
        metrics.store().startTimer(metricPrefix + "AlexUpload:Latency");
        // Upload launch.
        final BasicMetric launchMetric = new BasicMetric(metricPrefix
                + "AlexUpload:Launch", 1);
        metrics.record(launchMetric);

        MultipartBody reqBody;

        // Construct the Multipart instance.

        // Validate the parameters before adding them in the request
        String sessionId = params.get("AX-SessionID");
        // The four AX keys are removed so that the optional-parameter loop below adds only the
        // remaining entries. If any of them is empty, they stay removed from the map.
        params.remove("AX-SessionID");
        String destination = params.get("AX-Destination");
        params.remove("AX-Destination");
        String docDisposition = params.get("AX-DocumentDisposition");
        params.remove("AX-DocumentDisposition");
        String signature = params.get("AX-Signature");
        params.remove("AX-Signature");
        // TextUtils.isEmpty is true for both null and zero-length strings.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(destination) || TextUtils.isEmpty(docDisposition)
                || TextUtils.isEmpty(signature)) {
            // Session ID, destination, document disposition or signature is missing
            reqBody = null;
        } else {
            if (!sessionId.equals(ComponentFactory.getInstance().getNetworkInterface()
                    .getNetworkInterfaceConfiguration().getCookieHandler().getCookie("session-id"))) {
                // A session ID that differs from the cookie is not treated as an error.
            }
            // Create the builder for form construction
            MultipartBody.Builder builder = new MultipartBody.Builder();
            // FORM makes the body multipart/form-data.
            builder.setType(MultipartBody.FORM);
            // Required key/value pairs
            builder.addFormDataPart("AX-SessionID", sessionId);
            builder.addFormDataPart(
                    "AX-Destination",
                    destination);
            builder.addFormDataPart(
                    "AX-DocumentDisposition",
                    docDisposition);

            // Optional params
            if (!params.isEmpty()) {
                // Remaining entries become extra text parts in map iteration order, after the
                // three required fields and before the signature.
                for (final Map.Entry<String, String> itr : params.entrySet()) {
                    builder.addFormDataPart(itr.getKey(), itr.getValue());
                }
            }
            // Put all the fields back in the params, we will need them in case we need to retry.
            params.put("AX-SessionID", sessionId);
            params.put("AX-Destination", destination);
            params.put("AX-DocumentDisposition", docDisposition);

            params.put("AX-Signature", signature);
            // The signature part is the last text field, coming after any optional parameters.
            builder.addFormDataPart("AX-Signature", signature);

            final Context context = mCoreComp.getContext();

            // Get the MIME type of the file
            String mimeType = FileUtils.getFileType(context, Uri.parse(docLocation));

            // An empty MIME type ends in the same generic failure as a missing field.
            if (TextUtils.isEmpty(mimeType)) {
                reqBody = null;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // Generate the RequestBody with parameters:
                // - The MIME type
                // - The file path
                String path = getPath(context, Uri.parse(docLocation));
                // The path from getPath is used when one is found; otherwise docLocation itself is
                // treated as a file system path.
                File imageFile;
                if (path == null) {
                    imageFile = new File(docLocation);
                } else {
                    imageFile = new File(path);
                }
                // The part name used below is the text before the first '=' in the disposition,
                // e.g. "file=abc" gives "file". The file name comes from the File object.
                RequestBody body = RequestBody.create(MediaType.parse(mimeType), imageFile);

                // Prepare the file to be posted before sending
                builder.addFormDataPart(docDisposition.split("=")[0], imageFile.getName(), body);
                reqBody = builder.build();
            } else {
                // The source URI is chosen in order: a mapped URI registered for docLocation in
                // EnvironmentState, then contentUri, then docLocation.
                try {
                    InputStream in;
                    String mappedUri = EnvironmentState.InstanceHelper.INSTANCE.fileUploadMap.get(docLocation);

                    // StringUtils.isEmpty treats null as empty, so a missing mapping falls
                    // through. With no mapping and an empty contentUri, fileUri ends up equal to
                    // docLocation.
                    String fileUri = StringUtils.isEmpty(mappedUri) ? contentUri : mappedUri;
                    fileUri = StringUtils.isEmpty(fileUri) ? docLocation : fileUri;

                    in = context.getContentResolver().openInputStream(Uri.parse(fileUri));
                    RequestBody fileBody = null;
                    final MediaType type = MediaType.parse(mimeType);

                    // The body copies the opened stream into the sink and closes the source when
                    // done. A contentLength of -1 tells OkHttp that the length is unknown.
                    fileBody = new RequestBody() {
                        @Override
                        public MediaType contentType() {
                            return type;
                        }

                        @Override
                        public void writeTo(BufferedSink sink) throws IOException {
                            try (Source source = Okio.source(in)) {
                                sink.writeAll(source);
                            }
                        }

                        @Override
                        public long contentLength() {
                            return -1;
                        }
                    };

                    // The displayed file name is taken from docLocation, not from the URI that was
                    // actually opened.
                    builder.addFormDataPart(docDisposition.split("=")[0], FileUtils.getFileName(context, Uri.parse(docLocation)), fileBody);

                    // The persisted read grant is released only for a mapped URI, after its stream
                    // has already been opened.
                    if (!StringUtils.isEmpty(mappedUri)) {
                        context.getApplicationContext().getContentResolver().releasePersistableUriPermission(Uri.parse(mappedUri), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    reqBody = builder.build();
                } catch (IOException e) {
                    reqBody = null;
                }
            }
        }

        // Null value indicates failure.
        if (reqBody == null) {
            // The handler fails synchronously here, with no network call and no failure metric.
            final ResponseError error = new ResponseError();
            error.setErrorResponse("The provided parameters were not correct");
            handler.onFailure(error);
        } else {
            // The count is 1 for a new ID, otherwise the previous count plus one. Because the
            // retry path keeps the entry, a re-upload of the same docLocation sees 2, then 3.
            int requestCount = getRequestCount(requestId);
            mRequestMap.put(requestId, requestCount);

            final NetworkInterface networkInterface = ComponentFactory.getInstance().getNetworkInterface();

            final RequestObj requestObj = new RequestObj();
            requestObj.setUrl("/documents/upload/");
            final HashMap<String, Object> metaData = new HashMap<>();
            // The built multipart body is passed as metadata under PostBodyOverride rather than
            // being set on the request as a body field.
            metaData.put("PostBodyOverride", reqBody);
            requestObj.setTag(AlexandriaHelper.class.getSimpleName());
            requestObj.setHeaders(HEADERS);
            requestObj.setMetaData(metaData);
            // Each callback clears the map entry on every path except the cookie-refresh retry.
            networkInterface.execute(requestObj, new ResponseHandler<String>() {
                @Override
                public void onFailure(final ResponseError error) {
                    // Fail.
                    final BasicMetric failMetric = new BasicMetric(metricPrefix
                            + "AlexUpload:Failure", 1);
                    metrics.record(failMetric);
                    logDebug("onError: " + error.getLocalizedMessage());
                    // Upload latency.
                    MetricTimer endMetric = metrics.store().stopTimer(metricPrefix + "AlexUpload:Latency");
                    if (endMetric != null) {
                        metrics.record(endMetric);
                    }

                    mRequestMap.remove(requestId);
                    handler.onFailure(error);
                }

                // A redirect is treated as a failed upload. The caller gets a generic message
                // instead of the redirect URL.
                @Override
                public void onRedirect(String url) {
                    // Fail.
                    final BasicMetric failMetric = new BasicMetric(metricPrefix
                            + "AlexUpload:Failure", 1);
                    metrics.record(failMetric);
                    logDebug("onRedirect to: " + url);
                    // Upload latency.
                    MetricTimer endMetric = metrics.store().stopTimer(metricPrefix + "AlexUpload:Latency");
                    if (endMetric != null) {
                        metrics.record(endMetric);
                    }
                    final ResponseError error = new ResponseError();
                    error.setErrorResponse("An unexpected error has occurred");
                    mRequestMap.remove(requestId);
                    handler.onFailure(error);
                }

                @Override
                public void onSuccess(final Response<String> response) {
                    String out = null;
                    if (null != response) {
                        out = response.getBody().toString();
                    }
                    // Match from the response.
                    final Pattern pattern = Pattern.compile("(urn:alx:doc:[a-f0-9]{8}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{12}:[a-f0-9]{8}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{12})");
                    final Matcher matcher = pattern.matcher(out);
                    String documentID = null;
                    // Find.
                    if (matcher.find()) {
                        documentID = matcher.group(1);
                    } else {
                        // Fallback: the value of a hidden input that begins with urn:alx:. Because
                        // '.' does not match line breaks, the match has to sit on one line.
                        final Pattern patterntwo = Pattern.compile(".*<input type=\"hidden\" name=\".*\" value=\"(urn:alx:.*)\">");
                        final Matcher matchertwo = patterntwo.matcher(out);

                        if (matchertwo.find()) {
                            documentID = matchertwo.group(1);
                        }
                    }

                    if (null == documentID || documentID.isEmpty()) {
                        // With no identifier found, the value of any hidden input is taken as an
                        // error code.
                        final Pattern patternzero = Pattern.compile(".*<input type=\"hidden\" name=\".*\" value=\"(.*)\">");
                        final Matcher matcherzero = patternzero.matcher(out);

                        String errorCod = null;
                        if (matcherzero.find()) {
                            errorCod = matcherzero.group(1);
                        }

                        // Only the exact code checked by isScreenshotError leads to a retry. Any
                        // other outcome reports failure.
                        if (isScreenshotError(errorCod)) {
                            Integer requestCount = mRequestMap.get(requestId);
                            if (requestCount <= MAX_NETWORK_COUNT) {
                                // The identity cookies are refreshed and the same call runs again
                                // as the callback. It reuses the params map, whose AX keys were
                                // restored, and the kept map entry, so the count rises by one.
                                CookieHandler identityCookie
                                        = ComponentFactory.getInstance().getNetworkInterface().
                                        getNetworkInterfaceConfiguration().getCookieHandler();
                                // Refresh the identity cookies, then upload again
                                identityCookie.setIdentityCookies(CommonAmazonApplication.getContext(), true,
                                        () -> AlexandriaHelper.this.uploadImage(
                                                metricPrefix, docLocation, contentUri, params, handler));
                            } else {
                                mRequestMap.remove(requestId);
                                final BasicMetric failMetric = new BasicMetric(metricPrefix + "AlexUpload:Failure", 1);
                                metrics.record(failMetric);
                                logDebug("onSuccess error response, retry count exceeded: " + out);
                                ResponseError error = new ResponseError();
                                error.setErrorResponse("Document upload failed even after retry");
                                handler.onFailure(error);
                            }
                        } else {
                            mRequestMap.remove(requestId);
                            final BasicMetric failMetric = new BasicMetric(metricPrefix
                                    + "AlexUpload:Failure", 1);
                            metrics.record(failMetric);
                            logDebug("onSuccess error response: " + out);
                            final ResponseError error = new ResponseError();
                            if (null == errorCod) {
                                error.setErrorResponse("DocumentID was null or empty");
                            } else {
                                // substring(6) drops the first six characters of the code, e.g.
                                // "ABCDEF42" becomes "42", which is then wrapped in a small JSON
                                // object.
                                error.setErrorResponse("{\"errorCode\": \"" + errorCod.substring(6) + "\"}");
                            }
                            handler.onFailure(error);
                        }
                    } else {
                        mRequestMap.remove(requestId);
                        // Success.
                        final BasicMetric basicMetric = new BasicMetric(metricPrefix
                                + "AlexUpload:Failure", 0);
                        metrics.record(basicMetric);
                        // Dispatch
                        final Response<String> successResponse = new Response<>(
                                documentID,
                                0,
                                Collections.emptyMap(), false);
                        handler.onSuccess(successResponse);
                    }
                    // Upload latency.
                    MetricTimer endMetric = metrics.store().stopTimer(metricPrefix + "AlexUpload:Latency");
                    if (endMetric != null) {
                        metrics.record(endMetric);
                    }
                }
            }, String.class);
        }
    }

    private boolean isScreenshotError(String errorCode) {
        // Placing the literal first makes a null code return false.
        return "ERROR204".equals(errorCode);
    }

    private void logDebug(String message) {
        // Debug output is not emitted.
    }

    /**
     * Resolves a file system path for the given URI, or null if none can be found.
     */
    private static String getPath(final Context context, final Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // External-storage document IDs have the form volume:relative path. Only the primary
            // volume maps to a path under the external storage directory.
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Download document IDs are parsed as numeric row IDs, and a non-numeric ID gives
                // null.
                final String id = DocumentsContract.getDocumentId(uri);
                try {
                    final Uri downloadsUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
                    return MASHFileUtil.getDataColumn(context, downloadsUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document IDs have the form type:rowId. The type picks the MediaStore
                // table, and the row ID becomes the _id selection argument.
                final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                final String type = split[0];
                Uri mediaUri = null;
                if ("image".equals(type)) {
                    mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return MASHFileUtil.getDataColumn(context, mediaUri, "_id=?", new String[]{split[1]});
            }
            return null;
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Other content URIs query the data column directly, while file URIs already carry
            // their path.
            return MASHFileUtil.getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Only reads the map; uploadImage stores the returned value itself.
     */
    private static int getRequestCount(String key) {
        Integer requestCount;
        if (mRequestMap.get(key) == null) {
            requestCount = 1;
        } else {
            requestCount = mRequestMap.get(key) + 1;
        }
        return requestCount;
    }
}
