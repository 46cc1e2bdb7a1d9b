// Stand-in for Firebase Crashlytics' settings model (firebase-crashlytics is not served here). Only the two fields
// that SolverVariable$Type$r8$EnumUnboxingUtility reads for the data transport state.
package com.google.firebase.crashlytics.internal.settings.model;

public class AppSettingsData {
    public final int reportUploadVariant;
    public final int nativeReportUploadVariant;

    public AppSettingsData(int reportUploadVariant, int nativeReportUploadVariant) {
        this.reportUploadVariant = reportUploadVariant;
        this.nativeReportUploadVariant = nativeReportUploadVariant;
    }
}
