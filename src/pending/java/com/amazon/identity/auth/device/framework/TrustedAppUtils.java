/*
 * Builds the set of signatures that decide which apps are trusted on this device. When no build
 * configuration applies, it returns the signatures of the "android" system package, but only if a
 * provider for the device-information authority resolves; otherwise it returns null. With a
 * configuration, it collects debug and/or release certificates by signing mode, adds debug
 * certificates when build tags show test or dev keys, and adds one extra certificate for builds
 * detected as beta. addDebugSignatures is the shared helper that fills a caller-owned set in
 * place.
 */
package com.amazon.identity.auth.device.framework;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.solver.SolverVariable$Type$r8$EnumUnboxingUtility;

import com.amazon.device.information.contract.DeviceInformationContract;
import com.amazon.identity.auth.device.ConfigurationProvider;
import com.amazon.identity.auth.device.ContextChecks;
import com.amazon.identity.auth.device.ErrorReporter;
import com.amazon.identity.auth.device.PackageInfoLoader;
import com.amazon.identity.auth.device.PackageResolver;
import com.amazon.identity.auth.device.utils.BuildConfiguration;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class TrustedAppUtils {
    private static final String TAG = "com.amazon.identity.auth.device.framework.TrustedAppUtils";
    public static volatile Set<Signature> trustedSignatures;

    /**
     * Returns the set of trusted signatures for the current device, depending on the build configuration and build tags.
     * @param context Used to access a PackageManager for its querying capabilities.
     * @param pm Used to read the signatures of the "android" package.
     * @param filterForRelease Selects which check decides whether a build configuration is used.
     */
    @Nullable
    public static Set<Signature> getTrustedSignatures(
            @NonNull final Context context, @NonNull final PackageManager pm, final boolean filterForRelease) {
        // filterForRelease only chooses which check gates the configuration; both branches read
        // the same provider once the check passes.
        final BuildConfiguration buildConfig;
        if (filterForRelease) {
            buildConfig = ContextChecks.hasBuildConfiguration() ? ConfigurationProvider.getBuildConfiguration() : null;
        } else {
            buildConfig = ContextChecks.hasBuildConfigurationFor(context) ? ConfigurationProvider.getBuildConfiguration() : null;
        }
        if (null == buildConfig) {
            // Whether the provider resolves is checked with the context's package manager, while
            // the signatures below are read through the pm argument, so the two managers may
            // differ.
            final boolean tunerServiceSigned =
                    PackageResolver.resolveProvider(DeviceInformationContract.AUTHORITY_URI, context.getPackageManager())  !=  null;
            if (tunerServiceSigned) {
                try {
                    // read the platform package signatures
                    final PackageInfo pi = PackageInfoLoader.getPackageInfo("android", PackageManager.GET_SIGNATURES, pm);
                    // Copying into a HashSet collapses any duplicate signatures of the platform
                    // package.
                    return new HashSet<Signature>(Arrays.asList(pi.signatures));
                } catch (PackageManager.NameNotFoundException e) {
                    ErrorReporter.report(TAG);
                    // A failed lookup returns null, exactly like the no-provider case, so callers
                    // cannot tell the two apart.
                    return null;
                }
            } else {
                return null;
            }
        } else {
            // Every later step adds into this one set, so certificates added by several steps
            // appear only once.
            final Set<Signature> signatures = new HashSet<Signature>();

            // Signing mode 1 adds only debug certificates here, mode 2 adds debug plus release,
            // and any other value adds release only.
            if (buildConfig.mSignedWith == 1) {
                addDebugSignatures(signatures);
            } else {
                if (buildConfig.mSignedWith == 2) {
                    addDebugSignatures(signatures);
                }
                ErrorReporter.report(TAG);
                // Release certificates are picked by their name containing "RELEASE" anywhere,
                // unlike the helper below, which requires a "DEBUG" prefix.
                for(int cert : SolverVariable$Type$r8$EnumUnboxingUtility.com$amazon$identity$auth$device$framework$TrustedAppUtils$TrustedCertificate$s$values()) {
                    final String certName = SolverVariable$Type$r8$EnumUnboxingUtility.getEnum$name$$com$amazon$identity$auth$device$framework$TrustedAppUtils$TrustedCertificate(cert);
                    if(certName.contains("RELEASE")) {
                        signatures.add(SolverVariable$Type$r8$EnumUnboxingUtility.com$amazon$identity$auth$device$framework$TrustedAppUtils$TrustedCertificate$v$toSignature(cert));
                    }
                }
            }

            // Build.TAGS is comma-separated, for example "release-keys,test-keys"; a test-keys or
            // dev-keys tag adds the debug certificates even when mode 1 or 2 did not.
            if (Build.TAGS != null) {
                for (final String tag : Build.TAGS.split(",")) {
                    // If the build was signed with the test debug key
                    if ("test-keys".equals(tag) || "dev-keys".equals(tag)) {
                        addDebugSignatures(signatures);
                    }
                }
            }

            // A build counts as beta when its tags include both "amz-b" and "release-keys", for
            // example "amz-b,release-keys"; with only one of them, it depends on the SDK check
            // below.
            boolean matchesBetaTag = false;
            boolean matchesReleaseTag = false;
            boolean matchesFrameworkTag = false;
            if (Build.TAGS != null) {
                for (final String tag : Build.TAGS.split(",")) {
                    if ("amz-b".equals(tag)) {
                        matchesFrameworkTag = true;
                    }
                    if ("release-keys".equals(tag)) {
                        matchesReleaseTag = true;
                    }
                }
            }

            // On SDK 24 and above, lacking either tag means not beta, because the fingerprint is
            // only consulted on older releases.
            if (matchesFrameworkTag && matchesReleaseTag) {
                matchesBetaTag = true;
            } else if (Build.VERSION.SDK_INT < 24) {
                // On pre-Nougat builds, fall back to the build fingerprint
                if (Build.FINGERPRINT != null) {
                    matchesBetaTag = Build.FINGERPRINT.contains("beta");
                }
            }

            if (matchesBetaTag) {
                ErrorReporter.report(TAG);
                // Beta builds get exactly one further fixed certificate on top of whatever was
                // collected above.
                signatures.add(SolverVariable$Type$r8$EnumUnboxingUtility.com$amazon$identity$auth$device$framework$TrustedAppUtils$TrustedCertificate$v$toSignature(13));
            }

            return signatures;
        }
    }

    /**
     * Adds every certificate whose name starts with "DEBUG" into the given set, changing it in
     * place; the caller owns the set and keeps what was already in it.
     */
    public static void addDebugSignatures(final Set<Signature> signatures) {
        ErrorReporter.report(TAG);
        for(int cert : SolverVariable$Type$r8$EnumUnboxingUtility.com$amazon$identity$auth$device$framework$TrustedAppUtils$TrustedCertificate$s$values()) {
            final String certName = SolverVariable$Type$r8$EnumUnboxingUtility.getEnum$name$$com$amazon$identity$auth$device$framework$TrustedAppUtils$TrustedCertificate(cert);
            if(certName.startsWith("DEBUG")) {
                signatures.add(SolverVariable$Type$r8$EnumUnboxingUtility.com$amazon$identity$auth$device$framework$TrustedAppUtils$TrustedCertificate$v$toSignature(cert));
            }
        }
    }

}
