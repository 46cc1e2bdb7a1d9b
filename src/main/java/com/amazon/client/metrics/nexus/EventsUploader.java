/*
 * Uploads a producer's stored event files over HTTP and records one metric event that describes
 * the pass. sendEvents$enumunboxing$ takes a snapshot of the producer's file list and checks
 * connectivity before each file. It hands each file to tryUploadFile$enumunboxing$, which calls
 * uploadEventFile and maps the outcome to uploaded, rejected or failed. Uploaded and rejected
 * files are deleted from storage afterwards, while failed files stay on disk. The method is
 * synchronized, so two passes on one uploader never run at the same time.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.constraintlayout.solver.SolverVariable$Type$r8$EnumUnboxingUtility;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.internal.BasicMetricEvent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EventsUploader {

    public final Context mApplicationContext;
    public final NexusMetricHelper mMetricHelper;

    public final RunContext mRunContext;
    /**
     * Builds the storage view for a producer id; this is the only collaborator field that is not
     * final.
     */
    public NexusEventStorageDAL.Factory mEventStorageFactory;

    public final UploadConfiguration mUploadConfiguration;
    public final EndpointConfiguration mEndpointConfiguration;

    /**
     * Builds a per-producer record counter; each upload pass ends by handing it the leftover and
     * recorded event counts.
     */
    public final RecordsCountProvider.Factory mRecordsCountProvider;

    public EventsUploader(final Context applicationContext,
                          final NexusEventStorageDAL.Factory eventStorageFactory,
                          final RunContext runContext,
                          final UploadConfiguration uploadConfiguration,
                          final EndpointConfiguration endpointConfiguration,
                          final RecordsCountProvider.Factory recordsCountProvider,
                          final NexusMetricHelper metricHelper) {
        mEventStorageFactory = eventStorageFactory;
        mRunContext = runContext;
        mUploadConfiguration = uploadConfiguration;
        mEndpointConfiguration = endpointConfiguration;
        mRecordsCountProvider = recordsCountProvider;

        mApplicationContext = applicationContext;
        mMetricHelper = metricHelper;

    }

    /**
     * @param downloadingOnWifiOnly          true if files may only be uploaded over wifi, false if any
     *                                       connected network may be used.
     * @param uploadType                     upload type; its name is counted for every uploaded file
     */
    public synchronized void sendEvents$enumunboxing$(final String producerId,
                                        final boolean downloadingOnWifiOnly,
                                        final int uploadType,
                                        final UploadScheduler uploadScheduler) {
        // The event is created before the producer id is checked, so a call with a null producer
        // still records an event through the flag checked at the end.
        final MetricEvent metricsEvent = mMetricHelper.createMetricEvent$enumunboxing$(7, producerId);
        boolean didMetricsRecording = false;

        if (producerId != null) {
            final NexusEventStorageDAL eventStorage = mEventStorageFactory.create(producerId);
            final RecordsCountProvider recordsCountProvider = mRecordsCountProvider.create(producerId);

            // Grab the state before it could change out from under it (file creation/deletion)
            List<EventFile> uploadFileStates;
            long numEventsRecorded = 0;
            try {
                // Ring state is read once. File counts and the recorded-event total all come from
                // this snapshot, even if files are created or deleted while uploads run.
                UploadFileRingState currentState = eventStorage.getUploadFileRingState();
                uploadFileStates = currentState.mEventFiles;
                numEventsRecorded = currentState.mRecordedEventsCount;
            } catch (Exception e) {

                // If the state can't be read, the pass uploads nothing and numEventsRecorded stays
                // 0. Every counter is then computed from zero, and the metric is still recorded.
                uploadFileStates = new ArrayList<EventFile>();
            }

            final List<EventFile> uploadFiles = uploadFileStates;

            long totalEventsToBeUploaded = 0;
            long totalEventsSuccessfulUpload = 0;

            // Collects both uploaded and rejected files so that all of them are deleted together
            // once the loop ends.
            final List<EventFile> uploadedFiles = new ArrayList<EventFile>(uploadFiles.size());
            final ConnectivityManager connectivityManager
                    = (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            uploadFilesLoop:
            for (EventFile uploadFile : uploadFiles) {
                //Get the current network connectivity status and network type
                if(connectivityManager == null) {
                    ((BasicMetricEvent) metricsEvent).incrementCounter("NoInternetConnection", 1);
                    break uploadFilesLoop;
                } else {
                    final NetworkInfo netActiveInfo = connectivityManager.getActiveNetworkInfo();
                    if ((netActiveInfo == null) || !netActiveInfo.isConnectedOrConnecting()) {
                        ((BasicMetricEvent) metricsEvent).incrementCounter("NoInternetConnection", 1);
                        break uploadFilesLoop;
                    }
                    final int networkType = netActiveInfo.getType();
                    // If network connectivity is only on WIFI and App tries to upload on other network, return
                    if (downloadingOnWifiOnly && (networkType != ConnectivityManager.TYPE_WIFI)) {

                        break uploadFilesLoop;
                    }
                    //Upload the file, get the status of upload and the number of total events to be updated
                    final int fileEventsCount = uploadFile.mEventCount;
                    final int uploadStatus = tryUploadFile$enumunboxing$(uploadFile.mFile, fileEventsCount,
                            metricsEvent);
                    // A rejected file is treated like an uploaded one for deletion, so a file the
                    // server refused is not retried. A file that failed is neither deleted nor
                    // counted here.
                    if (uploadStatus == FILE_REJECTED || uploadStatus == FILE_UPLOADED) {
                        uploadedFiles.add(uploadFile);
                        totalEventsToBeUploaded += fileEventsCount;
                    }

                    if (uploadStatus == FILE_UPLOADED) {
                        totalEventsSuccessfulUpload += fileEventsCount;
                        // Success and failure counters are split by network type, where wifi means
                        // TYPE_WIFI and everything else counts as other.
                        if (networkType == ConnectivityManager.TYPE_WIFI) {
                            ((BasicMetricEvent) metricsEvent).incrementCounter("FilesUploadedOnWifiSuccess", 1);
                        } else {
                            ((BasicMetricEvent) metricsEvent).incrementCounter("FilesUploadedOnOtherNetworkSuccess", 1);
                        }

                        // The counter is named after the upload type
                        ((BasicMetricEvent) metricsEvent).incrementCounter(
                                SolverVariable$Type$r8$EnumUnboxingUtility.getEnum$name$$com$amazon$client$metrics$nexus$EventsUploader$UploadType(uploadType),
                                1);
                    } else {
                        if (networkType == ConnectivityManager.TYPE_WIFI) {
                            ((BasicMetricEvent) metricsEvent).incrementCounter("FilesUploadedOnWifiFailure", 1);
                        } else {
                            ((BasicMetricEvent) metricsEvent).incrementCounter("FilesUploadedOnOtherNetworkFailure", 1);
                        }
                    }
                }
            }

            // Sums every file in the snapshot, including any skipped after a break, before the
            // uploaded and rejected files are subtracted.
            long remainingEventCount = 0;
            for (EventFile unuploadedFile: uploadFiles) {
                remainingEventCount += unuploadedFile.mEventCount;
            }

            eventStorage.deleteFiles(uploadedFiles);

            // Example: 100 events are recorded, and the snapshot holds files of 40, 30 and 20
            // events. The first is uploaded, the second is rejected, and the network drops before
            // the third. That gives 90 - 70 = 20 remaining and a data loss of 100 - 40 - 20 = 40,
            // which is the 30 rejected events plus 10 that were never in a file.
            remainingEventCount -= totalEventsToBeUploaded;

            ((BasicMetricEvent) metricsEvent).incrementCounter("RecordedEventsAtUploadTime", numEventsRecorded);
            ((BasicMetricEvent) metricsEvent).incrementCounter("RemainingEventsAfterUploadTime", remainingEventCount);
            ((BasicMetricEvent) metricsEvent).incrementCounter("DataLossAfterUploadTime", numEventsRecorded - totalEventsSuccessfulUpload - remainingEventCount);

            // The flag makes sure the event is recorded exactly once per call, on this path or at
            // the end.
            mMetricHelper.record(metricsEvent);
            didMetricsRecording = true;
            // Passes the leftover event count and the snapshot's recorded count to the producer's
            // counter once the metric has been recorded.
            recordsCountProvider.resetRecordedEventsCount(remainingEventCount, numEventsRecorded);

            // The scheduler is optional; storage decides whether to cancel it only when one is
            // given.
            if (null != uploadScheduler) {
                eventStorage.cancelUploaderIfNecessary(uploadScheduler);
            }
        } else {
            /// No producerID was given, so we can't handle this request.
        }

        if (!didMetricsRecording) {
            mMetricHelper.record(metricsEvent);
        }
    }

    /**
     * Status codes returned by tryUploadFile$enumunboxing$ and compared in
     * sendEvents$enumunboxing$.
     */
    private static final int FILE_UPLOADED = 1;
    private static final int FILE_FAILED_TO_UPLOAD = 2;
    private static final int FILE_REJECTED = 3;

    /**
     * Returns FILE_UPLOADED when uploadEventFile returns normally. Otherwise it returns
     * FILE_REJECTED for a client error and FILE_FAILED_TO_UPLOAD for every other failure type,
     * adding a matching counter each time.
     */
    public final int tryUploadFile$enumunboxing$(final File uploadFile, final int fileEventsCount,
                              final MetricEvent metricsEvent) {

        try {
            uploadEventFile(uploadFile);

            metricsEvent.addCounter("Success", 1);
            metricsEvent.addCounter("EventsUploaded", fileEventsCount);

            return FILE_UPLOADED;

        } catch (EventUploadException uploadException) {

            metricsEvent.addCounter("Failure", 1);

            // Only the client-error case returns FILE_REJECTED. The remaining cases break out of
            // the switch and fall through to FILE_FAILED_TO_UPLOAD, so those files are kept for
            // retry.
            switch (SolverVariable$Type$r8$EnumUnboxingUtility.$enumboxing$ordinal(uploadException.mUploadFailureType)) {
                case 1: // client error
                    metricsEvent.addCounter("ClientError", 1);
                    return FILE_REJECTED;

                case 0: // I/O error
                    // uploadEventFile's generic catch sets the caught throwable as the cause for
                    // this failure type, and its class name and message are copied into the
                    // metric.
                    Throwable realException = uploadException.getCause();

                    metricsEvent.addCounter("IOException", 1);
                    metricsEvent.addString("IOExceptionClass",
                            realException.getClass().getSimpleName());
                    metricsEvent.addString("IOExceptionMessage",
                            realException.getMessage());

                    break;

                case 2: // server error
                    metricsEvent.addCounter("ServerError", 1);
                    break;

                case 3: // configuration error
                    metricsEvent.addCounter("ConfigurationError", 1);
                    break;
                default:
                    metricsEvent.addCounter("UnknownError", 1);
                    break;
            }

            return FILE_FAILED_TO_UPLOAD;
        }
    }

    /**
     * Sends the file body as one POST-style write and turns any non-success outcome into an
     * EventUploadException carrying a failure type. It returns normally only for response codes
     * from 200 to 499 that are below 400, that is 200 to 399.
     */
    public void uploadEventFile(final File uploadFile) throws EventUploadException {

        final String marketplaceIdString = mRunContext.getMarketplaceId();

        // Picks the endpoint for the run's marketplace id and falls back to the fixed key's URL
        // when the id has no entry.
        final URL url = mEndpointConfiguration.URLS.containsKey(marketplaceIdString) ?
                mEndpointConfiguration.URLS.get(marketplaceIdString) :
                mEndpointConfiguration.URLS.get("ATVPDKIKX0DER");

        final String headerMarketplaceId = mRunContext.getMarketplaceId();

        HttpURLConnection connection = null;

        String responseMessage = null;
        // Stays -1 when no response was ever read, and the error message then shows -1.
        int responseCode = -1; // invalid!

        try {
            connection = (HttpURLConnection) url.openConnection();

            final TimeUnit milliseconds = TimeUnit.MILLISECONDS;

            // Timeouts
            int writeTimeout = (int) milliseconds.convert(60, TimeUnit.SECONDS);
            int readTimeout = (int) milliseconds.convert(60, TimeUnit.SECONDS);
            // All three values are 60 seconds converted to 60000 ms. The connect timeout is set
            // twice to the same value, and the read timeout once.
            connection.setConnectTimeout((int) milliseconds.convert(60, TimeUnit.SECONDS));
            connection.setReadTimeout(readTimeout);

            connection.setConnectTimeout(writeTimeout);

            // Request Properties
            connection.setDoOutput(/* Enable writes */ true);
            connection.setRequestProperty("Content-Type", "application/json");

            connection.setRequestProperty("x-marketplace", (null != headerMarketplaceId) ? headerMarketplaceId : "ATVPDKIKX0DER" );

            // The file bytes are sent unchanged under a gzip Content-Encoding, so the stored file
            // must already be gzip data. The fixed length declared just below must match the
            // file's size.
            connection.setRequestProperty("Content-Encoding", "gzip");

            // Stream the body with a known length
            connection.setFixedLengthStreamingMode((int) uploadFile.length());

            // The stream is closed in finally, so the body is finished before the response code is
            // requested. A write error still closes it before the outer catch wraps the error.
            OutputStream os = new BufferedOutputStream(connection.getOutputStream());

            try {
                writeFile(uploadFile, os);

            } finally {
                os.close();
            }

            // Reading the response code is the point where the request completes and the server's
            // answer is read.
            responseCode = connection.getResponseCode();
            responseMessage = connection.getResponseMessage();

            connection.disconnect(); // done

            // Did we succeed? If not, which type of failure was this
            if (responseCode >= 500) {
                // Examples: 503 is tagged as a server error and 404 as a client error, while 100
                // is unknown. Codes such as 204 or 302 fall through every branch and count as
                // success.
                throw new EventUploadException(String.format("Failed to upload file, %d: %s", responseCode, responseMessage),
                        3 /* server error */);
            } else if (responseCode >= 400) {
                throw new EventUploadException(String.format("Failed to upload file, %d: %s", responseCode, responseMessage),
                        2 /* client error */);
            // Response codes below 200 are reported as unknown errors
            } else if (responseCode < 200) {
                throw new EventUploadException(String.format("Failed to upload file, %d: %s", responseCode, responseMessage),
                        5 /* unknown error */);
            }

            // Everything is fine. We're done!

        } catch (EventUploadException uploadException) {
            // Rethrown as is, so the generic catch below doesn't rewrap it as an I/O error. That
            // includes the empty-file client error from writeFile.
            throw uploadException;

        } catch (Throwable t) {
            // Include the server's response in the error, if one can still be read
            if (connection != null) {
                try {
                    // Tries to read the server's status for the message, and a second failure here
                    // is ignored.
                    responseCode = connection.getResponseCode();
                    responseMessage = connection.getResponseMessage();
                } catch (Throwable ignored) {
                    // no response available
                }
            }
            // Any other throwable becomes the failure type tagged I/O error, with the original
            // kept as the cause.
            throw new EventUploadException(
                    String.format("Failed to upload file, ex = %s; %d: %s",
                            t.getClass().getSimpleName(), responseCode, responseMessage)
                    , 1 /* I/O error */, t);

        } finally {
            // Runs on every path, including after the explicit disconnect on the success path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Copies the file to out in 8192-byte chunks. The caller still owns out and closes it; only
     * the input stream is closed here.
     */
    public void writeFile(File file, OutputStream out) throws IOException,
            EventUploadException {

        BufferedInputStream bis = null;

        try {
            final int bufferSize = 8192;
            final byte[] buffer = new byte[bufferSize];

            bis = new BufferedInputStream(
                    new FileInputStream(file));

            int bytesRead;
            boolean fileIsEmpty = true;
            // read returns -1 at end of file, so the loop ends there.
            while ((bytesRead = bis.read(buffer)) > 0) {
                fileIsEmpty = false;
                out.write(buffer, 0, bytesRead);
            }

            // A file with no bytes throws an exception tagged client error. tryUploadFile then
            // reports it as rejected, and sendEvents deletes it rather than retrying.
            if (fileIsEmpty) {

                throw new EventUploadException("Failed to upload file. File was empty or corrupt",
                        2 /* client error */);
            }

        } finally {
            if (bis != null) bis.close();
        }
    }
}
