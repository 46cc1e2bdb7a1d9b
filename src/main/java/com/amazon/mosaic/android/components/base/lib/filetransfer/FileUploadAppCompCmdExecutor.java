/*
 * Runs a file upload command. execute checks the filePath and url arguments and turns the optional
 * reqHeaders and parameters values into JSON. uploadFileToEndpoint then checks the target URI type
 * and starts an RxJava task on the IO scheduler. That task opens an HttpURLConnection and writes
 * the file, wrapped in a multipart form body unless the caller supplies its own Content-Type
 * header. It then reads the response and reports the outcome both to JavaScript, through
 * JavascriptUtils, and to the caller's ResultHandler. Each instance holds one upload subscription,
 * and a new upload disposes any earlier one first.
 */
package com.amazon.mosaic.android.components.base.lib.filetransfer;

import android.content.Context;
import android.net.Uri;

import com.amazon.mosaic.android.components.base.lib.AppCompCmdError;
import com.amazon.mosaic.android.components.base.lib.AppCompCmdSuccessResult;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.CoreComp;
import com.amazon.mosaic.android.components.base.lib.ResultHandler;
import com.amazon.mosaic.android.components.ui.uicorecomp.UICoreComp;
import com.amazon.mosaic.android.components.utils.JavascriptUtils;
import com.amazon.mosaic.android.components.utils.RxHelper;
import com.amazon.mosaic.common.lib.Mosaic;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.logs.Logger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Executor class for the fileUpload command.
 */
public class FileUploadAppCompCmdExecutor {

    /**
     * Log tag used for every message this class writes.
     */
    private static final String TAG = FileUploadAppCompCmdExecutor.class.getSimpleName();

    /**
     * Size of the buffer used to read the file, and the chunk size passed to
     * setChunkedStreamingMode.
     */
    private static final int MAX_BUFFER_SIZE = 16 * 1024;
    /**
     * Read buffer size for the server response, and the minimum starting capacity used to collect
     * it.
     */
    private static final int BYTE_BUFFER_CHUNK_SIZE = 1 * 1024;

    /**
     * Multipart boundary token; it appears in the Content-Type header, in each part separator and
     * in the closing line, so all three must use the same value.
     */
    private static final String BOUNDARY = "+++++";
    /**
     * Prefix placed before the boundary on each part line, and also after it on the closing line.
     */
    private static final String LINE_START = "--";
    /**
     * Multipart lines end with CRLF, as HTTP requires.
     */
    private static final String LINE_END = "\r\n";

    // start the logging after 10K
    private static final int MIN_LOGGING_THRESHOLD = (10 * 1024);

    /**
     * Subscription of the current upload task; it is disposed before a new one is created, so an
     * instance tracks only its latest upload.
     */
    private Disposable mFileUploadSubscription;

    public static final int FILE_NOT_FOUND_ERR = 1;
    public static final int INVALID_URL_ERR = 2;
    public static final int CONNECTION_ERR = 3;
    public static final int NOT_MODIFIED_ERR = 5;

    /**
     * The logger is looked up on the first getValue call, not when the executor is built.
     */
    private Lazy<Logger> mLogger = LazyKt.lazy(Mosaic.INSTANCE::getLogger);
    private FileTransferRequestHelper mFTRequestHelper;
    private JavascriptUtils mJavascriptUtils;

    /**
     * static initializer singleton class for file upload application component command executor
     */
    public static class SingletonHelper {
        /**
         * Built when SingletonHelper is first initialised, which the JVM does once and without
         * explicit locking; the only access shown is getInstance.
         */
        private static final FileUploadAppCompCmdExecutor INSTANCE = new FileUploadAppCompCmdExecutor();

        private SingletonHelper() {}
    }

    /**
     * constructor
     */
    public FileUploadAppCompCmdExecutor() {
        // The helpers are fetched once here and reused for every upload this instance runs.
        this.mFTRequestHelper = FileTransferRequestHelper.getInstance();
        this.mJavascriptUtils = JavascriptUtils.getInstance();
    }

    /**
     * gets the singleton instance of the FileUploadAppCompCmdExecutor object
     *
     * @return the shared instance
     */
    public static FileUploadAppCompCmdExecutor getInstance() {
        // The constructor stays public, so other instances can exist, each with its own upload
        // subscription.
        return SingletonHelper.INSTANCE;
    }


    /***
     * returns the server response as string from the HTTP connection
     * @param connection
     * @param uiCoreComp
     * @return
     * @throws IOException
     */
    private String getServerResponseString(HttpURLConnection connection, UICoreComp uiCoreComp)
            throws IOException {
        // Declared outside the try so the finally block can close whichever stream was opened; it
        // stays null if getResponseCode throws before a stream is chosen.
        FilterInputStream responseStream = null;
        String rspString;
        try {
            // Codes below 400 read the normal body; 400 and above read the error body, because
            // HttpURLConnection's normal input stream throws for error responses.
            if (connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                // success.  Open an InputStream and grab response.
                responseStream = FileTransferRequestHelper.getInputStream(connection);
            } else {
                // error. Set our InputStream to the connection ErrorStream, which is null when there is no body.
                InputStream errorStream = connection.getErrorStream();
                // With no error body, the empty byte stream makes the read loop end at once,
                // giving an empty response string.
                responseStream = new SimpleTrackingInputStream(errorStream != null
                        ? errorStream : new ByteArrayInputStream(new byte[0]));
            }

            // getContentLength returns -1 when the length is unknown, so the capacity falls back
            // to 1024 bytes; a declared 5000-byte body starts at 5000 and needs no growth.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(
                    Math.max(BYTE_BUFFER_CHUNK_SIZE, connection.getContentLength()));
            byte[] buffer = new byte[BYTE_BUFFER_CHUNK_SIZE];
            int r;
            // read returns -1 at end of stream; the loop also stops on 0.
            while ((r = responseStream.read(buffer)) > 0) {
                baos.write(buffer, 0, r);
            }
            // The body is decoded as UTF-8 whatever charset the response headers name.
            rspString = baos.toString("UTF-8");
        } finally {
            // Runs on success and on read failure, so the stream is released and the overlay shown
            // by performFileUpload is hidden either way.
            FileTransferRequestHelper.safeClose(responseStream);

            // hide busy overlay
            uiCoreComp.executeCommand(Command.create("hideBusyOverlay", null));
        }

        mLogger.getValue().d(TAG, "got response from server");
        // Only the first 256 characters are logged; Math.min keeps substring in range for shorter
        // responses, including an empty one.
        mLogger.getValue().d(TAG, rspString.substring(0,
                Math.min(256, rspString.length())));

        return rspString;
    }


    /**
     * logs the exception and reports the matching error to JS and to the result handler
     * @param exception
     * @param filtransParams
     * @param root
     * @param fileUploadResultResultHandler
     */
    private void handleExceptions(Exception exception, Map<String, Object> filtransParams, String root,
                                  ResultHandler<AppCompCmdSuccessResult, AppCompCmdError, Void> fileUploadResultResultHandler) {
        // The flag is set first so the JS callback below can fire for any of the matched exception
        // types.
        enableShouldCallbackToJSFlag(filtransParams);

        // FileNotFoundException must be tested before IOException because it is a subclass;
        // swapping the branches would report a missing file as UNKNOWN_ERROR instead of
        // INVALID_ARGS.
        if (exception instanceof FileNotFoundException) {
            mLogger.getValue().e(TAG, "File: " + root + " not found. " + exception);

            // JS receives the ordinal of the error type as its code, so reordering the
            // AppCompCmdErrorType constants changes what JS sees.
            mJavascriptUtils.maybeCallBackToJsFromCommandWithError(filtransParams, AppCompCmdError.AppCompCmdErrorType.INVALID_ARGS.ordinal());
            AppCompCmdError error = new AppCompCmdError();
            error.setErrorType(AppCompCmdError.AppCompCmdErrorType.INVALID_ARGS);
            fileUploadResultResultHandler.onError(error);
        } else if (exception instanceof IOException) {
            mLogger.getValue().e(TAG, "Exception uploading file: " + exception);

            // Any other I/O failure, including connection, write and response read errors, is
            // reported as UNKNOWN_ERROR.
            mJavascriptUtils.maybeCallBackToJsFromCommandWithError(filtransParams, AppCompCmdError.AppCompCmdErrorType.UNKNOWN_ERROR.ordinal());
            AppCompCmdError error = new AppCompCmdError();
            error.setErrorType(AppCompCmdError.AppCompCmdErrorType.UNKNOWN_ERROR);
            fileUploadResultResultHandler.onError(error);
        } else if (exception instanceof IllegalStateException) {
            // IllegalStateException gets its own log message but is reported with the same
            // UNKNOWN_ERROR type as generic I/O failures.
            mLogger.getValue().e(TAG, "Upload being invoked from a foreground thread: " + exception);

            mJavascriptUtils.maybeCallBackToJsFromCommandWithError(filtransParams, AppCompCmdError.AppCompCmdErrorType.UNKNOWN_ERROR.ordinal());
            AppCompCmdError error = new AppCompCmdError();
            error.setErrorType(AppCompCmdError.AppCompCmdErrorType.UNKNOWN_ERROR);
            fileUploadResultResultHandler.onError(error);
        }
    }


    /**
     * creates a http connection from the url. also initializes the connection with the following:
     *      method
     *      caching disabled
     *      multipart content type, if requested
     *      cookies
     *      Headers from the method's input
     *
     * @param url
     * @param method
     * @param headers
     * @param isMultipart
     * @return
     * @throws IOException
     */
    private HttpURLConnection initializeConnection(Uri url, String method, JSONObject headers, boolean isMultipart) throws IOException {
        HttpURLConnection connection = mFTRequestHelper.createHttpConnection(url);

        // Output must be enabled before performFileUpload calls getOutputStream; disabling caches
        // keeps the upload from being answered by a cached response.
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        // For a method name HttpURLConnection does not accept, setRequestMethod throws
        // ProtocolException, an IOException, which reaches the task's catch as an upload failure.
        connection.setRequestMethod(method);

        if (isMultipart) {
            // This boundary must match the separators written by massageMultipartData and the
            // closing line built in uploadFileToEndpoint.
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        }

        // Cookies are read from the network interface's cookie handler each time a connection is
        // built; a null result leaves the Cookie header unset.
        String cookie = ComponentFactory.getInstance().getNetworkInterface().getNetworkInterfaceConfiguration()
                .getCookieHandler().getCookies();
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }

        // Caller headers are added after the multipart Content-Type, but multipart is chosen only
        // when reqHeaders has no Content-Type, so the two never set that header together.
        if (headers != null) {
            FileTransferRequestHelper.addHeadersToRequest(connection, headers);
        }

        return connection;
    }


    /**
     * builds the multipart body that precedes the file content
     *
     * @param name
     * @param fileName
     * @param contentType
     * @param params
     * @return
     */
    private String massageMultipartData(String name, String fileName, String contentType, JSONObject params) {
        // Builds the text sent before the file bytes: one form-data part per entry in params, then
        // the file part's header, which ends in a blank line so the file content follows directly.
        StringBuilder builder = new StringBuilder();

        try {
            // Add the body params
            Iterator<?> keys = params.keys();
            // Keys named headers are skipped. For params {"a":"1"} one part is written: "--+++++",
            // CRLF, Content-Disposition: form-data; name="a", CRLF, CRLF, "1", CRLF.
            while (keys.hasNext()) {
                Object key = keys.next();
                if (!String.valueOf(key).equals("headers")) {
                    builder.append(LINE_START);
                    builder.append(BOUNDARY);
                    builder.append(LINE_END);

                    builder.append("Content-Disposition: form-data; name=\"");
                    builder.append(key.toString());
                    builder.append('"');
                    builder.append(LINE_END);

                    builder.append(LINE_END);

                    // getString turns non-string values such as numbers into text. A JSONException
                    // ends the loop and drops the remaining keys, but the file part header below
                    // is still appended.
                    builder.append(params.getString(key.toString()));
                    builder.append(LINE_END);
                }
            }
        } catch (JSONException e) {
            mLogger.getValue().e(TAG, e.getMessage(), e);
        }

        /*
        This is how the header of a multipart data body looks like.

        Content-Disposition: form-data; name="formField"; filename="filename.jpg"
        Content-Type: image/jpg
         */

        builder.append(LINE_START);
        // The file part opens with the same boundary line as the field parts.
        builder.append(BOUNDARY);
        builder.append(LINE_END);

        builder.append("Content-Disposition: form-data; name=\"");
        builder.append(name);
        builder.append("\";");
        builder.append(" filename=\"");
        builder.append(fileName);
        builder.append('"');
        builder.append(LINE_END);

        builder.append("Content-Type: ");
        // contentType comes from mimeType, which defaults to image/jpeg.
        builder.append(contentType);
        builder.append(LINE_END);

        // Add an extra crlf to end the header
        builder.append(LINE_END);

        return builder.toString();
    }


    /***
     * this method is responsible for doing the actual multi part request
     * @param connection
     * @param uploadResult
     * @param progressResult
     * @param assetFileResult
     * @param uiCoreComp
     * @param usingMultipartEncoding
     * @param contentLength
     * @param extraData
     * @param finalBoundaryBytes
     * @throws IOException
     */
    private void performFileUpload(HttpURLConnection connection, FileUploadResult uploadResult,
                                   FileProgressResult progressResult, OpenForReadResult assetFileResult,
                                   UICoreComp uiCoreComp, boolean usingMultipartEncoding, int contentLength,
                                   byte[] extraData, byte[] finalBoundaryBytes) throws IOException {

        // Declared outside the try so the finally block can close it even if writing fails
        // partway.
        OutputStream uploadStream = null;
        // Counts every byte written, including the multipart prefix and closing line, so it lines
        // up with contentLength, which also includes them.
        int sentBytes = 0;
        try {
            // show the busy overlay
            uiCoreComp.executeCommand(Command.create("showBusyOverlay", null));

            // In fixed-length mode the total written must equal the length set before connect;
            // HttpURLConnection raises an error on a mismatch.
            uploadStream = connection.getOutputStream();


            if (usingMultipartEncoding) {
                // The multipart prefix goes out before any file bytes, so the server sees the part
                // headers first.
                uploadStream.write(extraData);
                sentBytes += extraData.length;
            }

            int bufferSize = MAX_BUFFER_SIZE;
            byte[] buffer = new byte[bufferSize];
            // read may return fewer bytes than asked for; only bytesRead bytes are written on each
            // pass.
            int bytesRead = assetFileResult.getInputStream().read(buffer, 0, bufferSize);
            long lastNotSent = 0;
            // The loop ends when read returns -1 at end of file; a 0 return would also end it.
            while (bytesRead > 0) {
                sentBytes += bytesRead;

                // bytesSent is updated before the write, so it already counts a chunk whose write
                // then fails.
                uploadResult.setBytesSent(sentBytes);
                uploadStream.write(buffer, 0, bytesRead);
                //if chunked encoding is used there is no way of knowing the total amount so just report sentBytes so far
                if (sentBytes > (lastNotSent + MIN_LOGGING_THRESHOLD)) {
                    mLogger.getValue().d(TAG, "Uploaded " + sentBytes + " of " + contentLength + " bytes");
                    // reset last not sent
                    lastNotSent = sentBytes;
                }
                // bufferSize is reset to the full buffer length before each read.
                bufferSize = buffer.length;
                bytesRead = assetFileResult.getInputStream().read(buffer, 0, bufferSize);

                // Progress is updated after the next read, using the count written so far.
                progressResult.setLoaded(sentBytes);
            }

            if (usingMultipartEncoding) {
                // The closing line is written only after the whole file, ending the last part.
                uploadStream.write(finalBoundaryBytes);
                sentBytes += finalBoundaryBytes.length;
            }

            // The flush pushes buffered bytes out before the finally block closes the stream.
            uploadStream.flush();
        } finally {
            // Both streams are closed on success and on failure; the caller reads the response
            // later from the same connection.
            FileTransferRequestHelper.safeClose(assetFileResult.getInputStream());
            FileTransferRequestHelper.safeClose(uploadStream);
        }

        // contentLength is -1 here when the file length was unknown.
        mLogger.getValue().d(TAG, "Sent " + sentBytes + " of " + contentLength);
    }


    /***
     * this is the one responsible for doing the actual uploading of the file.
     *
     * @param extraParams
     * @param reqHeaders
     * @param headers
     * @param fileUploadResultResultHandler
     */
    private void uploadFileToEndpoint(Map<String, Object> extraParams, JSONObject reqHeaders,
                                      JSONObject headers, ResultHandler<AppCompCmdSuccessResult, AppCompCmdError, Void> fileUploadResultResultHandler) {
        // execute has already checked filePath and url as non-empty; fileKey, fileName, mimeType
        // and httpMethod fall back to file, image.jpg, image/jpeg and POST when their keys are
        // absent.
        final String filePath = (String) extraParams.get("filePath");
        final String url = (String) extraParams.get("url");
        final String fileKey = (extraParams.containsKey("fileKey")) ? (String) extraParams.get("fileKey") : "file";
        final String fileName = (extraParams.containsKey("fileName")) ? (String) extraParams.get("fileName") : "image.jpg";
        final String mimeType = (extraParams.containsKey("mimeType")) ? (String) extraParams.get("mimeType") : "image/jpeg";
        final String httpMethod = (extraParams.containsKey("httpMethod")) ? (String) extraParams.get("httpMethod") : "POST";
        // When present, useChunkedMode is cast to Boolean; when absent it counts as false.
        final boolean useChunkedMode = (extraParams.containsKey("useChunkedMode") &&
                (Boolean) extraParams.get("useChunkedMode"));

        mLogger.getValue().d(TAG, "Uploading file: " + filePath + " to endpoint: " + url);

        // A path with no scheme, such as /sdcard/a.jpg, becomes a file URI; one with a scheme,
        // such as content:, is used as parsed.
        Uri parsedFileUri = Uri.parse(filePath);

        // If no scheme is provided treat the path as a local file.
        final Uri fileUri = (parsedFileUri.getScheme() == null)
                ? Uri.fromFile(new File(filePath)) : parsedFileUri;

        final Uri uri = Uri.parse(url);

        // The helper classifies the destination URI; type 6 also sets assetHint, which later
        // allows chunked streaming.
        final int uriType = FileTransferRequestHelper.getUriType(uri);
        final boolean assetHint = uriType == 6;

        // only uri types 5 and 6 are supported
        if (uriType != 5 && !assetHint) {
            // Any type other than 5 or 6 is rejected before a task starts, reporting INVALID_ARGS
            // to JS and to the handler.
            mLogger.getValue().e(TAG, "Unsupported URI: " + uri);
            enableShouldCallbackToJSFlag(extraParams);
            mJavascriptUtils.maybeCallBackToJsFromCommandWithError(extraParams, AppCompCmdError.AppCompCmdErrorType.INVALID_ARGS.ordinal());
            AppCompCmdError error = new AppCompCmdError();
            error.setErrorType(AppCompCmdError.AppCompCmdErrorType.INVALID_ARGS);
            fileUploadResultResultHandler.onError(error);

            return;
        }

        // After dispose, isDisposed is true, so the check below lets a new task start on every
        // call; a second upload does not wait for the first.
        if (mFileUploadSubscription != null) {
            mFileUploadSubscription.dispose();
        }

        if (mFileUploadSubscription == null || mFileUploadSubscription.isDisposed()) {
            // The emitter never emits. All the work, including handler and JS callbacks, runs in
            // this lambda on the IO scheduler, so observeOn has nothing to move to the main
            // thread.
            mFileUploadSubscription = Observable.create(emitter -> {
                // Declared outside the try so the catch can log the size; it stays -1 if the
                // failure comes before the file length is known.
                int uploadLength = -1;
                try {
                    final FileUploadResult uploadResult = new FileUploadResult();

                    final FileProgressResult progressResult = new FileProgressResult();

                    // A caller-supplied Content-Type means the file is sent raw; without one, the
                    // body is wrapped in multipart form-data.
                    final boolean usingMultipartEncoding = (reqHeaders == null || !reqHeaders.has("Content-Type"));

                    // initializes connection
                    HttpURLConnection connection = initializeConnection(uri, httpMethod, reqHeaders,
                            usingMultipartEncoding);

                    // The multipart prefix is built even when it is not written; its size is added
                    // to uploadLength only in multipart mode.
                    byte[] extraData = massageMultipartData(
                            fileKey, fileName, mimeType, headers).getBytes("UTF-8");
                    // The closing line "\r\n--+++++--\r\n" is 13 bytes: the CRLF ends the file
                    // content, then the boundary with trailing dashes marks the last part.
                    byte[] finalBoundaryBytes = (LINE_END + LINE_START + BOUNDARY + LINE_START + LINE_END)
                            .getBytes("UTF-8");

                    // get create SMPCoreComponent
                    CoreComp smpCoreComponent = (CoreComp) ComponentFactory.getInstance().create("SMPCoreComp", null, null);
                    if (smpCoreComponent == null) {
                        return;
                    }

                    // The application context supplies the asset manager and content resolver that
                    // openForRead receives along with the file URI.
                    Context applicationContext = smpCoreComponent.getContext().getApplicationContext();

                    final OpenForReadResult assetFileResult =
                            mFTRequestHelper.openForRead(applicationContext.getAssets(),
                                    applicationContext.getContentResolver(), fileUri);

                    int uploadDataSize = extraData.length + finalBoundaryBytes.length;

                    // Example: a 1000-byte file in multipart mode with a 120-byte prefix and the
                    // 13-byte closing line gives uploadLength 1133, used both as the progress
                    // total and as the fixed streaming length.
                    if (assetFileResult.getLength() >= 0) {
                        uploadLength = (int) assetFileResult.getLength();
                        uploadLength = (usingMultipartEncoding)
                                ? uploadLength + uploadDataSize : uploadLength;
                        progressResult.setLengthComputable(true);
                        progressResult.setTotal(uploadLength);
                    } else {
                        // total will stay as 0 and false for length computable
                        uploadLength = -1;
                    }

                    mLogger.getValue().d(TAG, "Content Length: " + uploadLength);

                    // Fixed-length streaming is used whenever the length is known, unless
                    // useChunkedMode is set and assetHint is true; an unknown length uses chunked
                    // mode with 16 KB chunks. A known length with useChunkedMode true and URI type
                    // 5 still streams at fixed length.
                    if ((!useChunkedMode || !assetHint) && uploadLength != -1) {
                        connection.setFixedLengthStreamingMode(uploadLength);
                    } else {
                        connection.setChunkedStreamingMode(MAX_BUFFER_SIZE);
                        connection.setRequestProperty("Transfer-Encoding", "chunked");
                    }

                    // The streaming mode must be chosen before connect; HttpURLConnection throws
                    // IllegalStateException if it is set afterwards.
                    connection.connect();

                    // need to retrieve instance of ui core component
                    UICoreComp uiCoreComp = (UICoreComp) ComponentFactory.getInstance()
                            .create("SMPUICoreComp", null, null);
                    if (uiCoreComp == null) {
                        return;
                    }

                    // upload file to connection
                    performFileUpload(connection, uploadResult, progressResult, assetFileResult, uiCoreComp,
                            usingMultipartEncoding, uploadLength, extraData, finalBoundaryBytes);

                    // getResponseCode waits for the server's reply to the body already written and
                    // closed; its value picks the branch below.
                    int responseCode = connection.getResponseCode();

                    // get server response string
                    String responseStr = getServerResponseString(connection, uiCoreComp);

                    mLogger.getValue().d(TAG, "response code: " + responseCode);
                    mLogger.getValue().d(TAG, "response headers: " + connection.getHeaderFields());

                    // Uses the same 400 split as getServerResponseString. Below 400 the body is
                    // sent as responseObject; otherwise it is sent as errorObject with type
                    // INVALID_ARGS.
                    if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                        uploadResult.setResponseCode(responseCode);
                        uploadResult.setResponse(responseStr);

                        HashMap<String, Object> successParams = new HashMap<String, Object>();
                        successParams.put("statusCode", responseCode);
                        successParams.put("responseObject", responseStr);

                        AppCompCmdSuccessResult appCompCmdSuccessResult = new AppCompCmdSuccessResult();
                        appCompCmdSuccessResult.addResults(successParams);

                        // The flag is set on the nativePayloadMap just before the JS call so the
                        // callback to JS is enabled.
                        enableShouldCallbackToJSFlag(extraParams);
                        mJavascriptUtils.maybeCallBackToJsFromCommandWithSuccess(extraParams, successParams);

                        fileUploadResultResultHandler.onSuccess(appCompCmdSuccessResult);
                    } else {

                        HashMap<String, Object> errorParams = new HashMap<String, Object>();
                        errorParams.put("statusCode", responseCode);
                        errorParams.put("errorObject", responseStr);

                        AppCompCmdError error = new AppCompCmdError();
                        error.setErrorType(AppCompCmdError.AppCompCmdErrorType.INVALID_ARGS);
                        error.setErrorPayload(errorParams);

                        enableShouldCallbackToJSFlag(extraParams);
                        mJavascriptUtils.maybeCallBackToJsFromCommandWithError(extraParams, AppCompCmdError.AppCompCmdErrorType.INVALID_ARGS.ordinal());

                        fileUploadResultResultHandler.onError(error);
                    }
                } catch (Exception exception) {
                    // Logs the computed length, or -1, before handleExceptions maps the exception
                    // type to the reported error.
                    mLogger.getValue().e(TAG, "Failed to upload the " + uploadLength + " bytes file.");
                    handleExceptions(exception, extraParams, filePath, fileUploadResultResultHandler);
                }
            }).subscribeOn(RxHelper.getIOThread())
                    .observeOn(RxHelper.getMainThread()).subscribe();
        }
    }


    /***
     * this is the main execute command. this will process the file upload request's extra parameters
     * and start uploading on a background thread.
     *
     * @param extraParams
     * @param resultHandler
     */
    public void execute(Map<String, Object> extraParams, ResultHandler<AppCompCmdSuccessResult, AppCompCmdError, Void> resultHandler) {
        // reqHeaders and headers are both optional
        List<String> argErrors = new ArrayList<String>();

        // requires filepath, and the url is only checked once the filepath is valid
        if (!extraParams.containsKey("filePath") || extraParams.get("filePath") == null ||
                ((String) extraParams.get("filePath")).isEmpty()) {
            // filePath is checked first and url only when filePath passes, so argErrors names at
            // most one argument.
            argErrors.add("filePath");
        } else if (!extraParams.containsKey("url") || extraParams.get("url") == null ||
                ((String) extraParams.get("url")).isEmpty() ||
                !Uri.parse((String) extraParams.get("url")).isAbsolute()) {
            // Uri.isAbsolute requires a scheme, so a url with no scheme is rejected even when
            // non-empty.
            argErrors.add("url");
        }

        if (!argErrors.isEmpty()) {
            mLogger.getValue().e(TAG, "One or more of the required args was missing");

            enableShouldCallbackToJSFlag(extraParams);
            mJavascriptUtils.maybeCallBackToJsFromCommandWithError(extraParams, AppCompCmdError.AppCompCmdErrorType.INVALID_ARGS.ordinal());

            AppCompCmdError error = new AppCompCmdError();
            error.setErrorType(AppCompCmdError.AppCompCmdErrorType.INVALID_ARGS);
            HashMap<String, Object> errorPayload = new HashMap<String, Object>();
            // The list of bad argument names is placed in the error payload under
            // invalid_cmd_args.
            errorPayload.put("invalid_cmd_args", argErrors);
            error.setErrorPayload(errorPayload);

            resultHandler.onError(error);

            return;
        }

        // parse the request headers
        JSONObject reqHeaders = null;
        try {
            // reqHeaders may be a JSON string or a Map. Parse failures are logged and leave
            // reqHeaders null, which later selects multipart mode and adds no caller headers.
            Object headerParam = extraParams.get("reqHeaders");
            if (headerParam instanceof String) {
                reqHeaders = new JSONObject((String) headerParam);
            } else if (headerParam instanceof Map) {
                reqHeaders = new JSONObject((Map<String, Object>) headerParam);
            }
        } catch (Exception e) {
            mLogger.getValue().e(TAG, "Exception when parsing headers into JSON. Using defaults");
        }

        // parse the extra params
        JSONObject headers = new JSONObject();
        try {
            // parameters becomes the JSONObject whose entries massageMultipartData writes as form
            // fields; if it is absent, it stays an empty object and only the file part is sent.
            Object jsonParams = extraParams.get("parameters");
            if (jsonParams instanceof String) {
                headers = new JSONObject((String) jsonParams);
            } else if (jsonParams instanceof Map) {
                headers = new JSONObject((Map<String, Object>) jsonParams);
            }
        } catch (JSONException e) {
            mLogger.getValue().e(TAG, "Exception when parsing extra params into JSON. Using defaults");
        }

        uploadFileToEndpoint(extraParams, reqHeaders, headers, resultHandler);
    }


    /**
     * update extra params map with the shouldCallback flag to trigger the callback to JS
     *
     * @param extraParams
     */
    private void enableShouldCallbackToJSFlag(Map<String, Object> extraParams) {
        // The nested map is changed in place, so the shouldCallBack flag is seen by anything
        // holding the same map; a missing map leaves extraParams unchanged. This runs before each
        // maybeCallBackToJs call in this class.
        Map<String, Object> nativePayloadMap = (Map<String, Object>) extraParams.get("nativePayloadMap");

        if (nativePayloadMap != null) {
            nativePayloadMap.put("shouldCallBack", Boolean.TRUE);
        }
    }

}
