package com.amazon.mosaic.android.components.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.mosaic.android.Lifecycle;
import com.amazon.mosaic.android.components.ui.searchbar.infra.ActivityResultFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A utility class with Activity oriented helper methods.
 */
public class ActivityUtils {
    /**
     * A private constructor, because this is a singleton object (its instance is a static field
     * in the SingletonHelper class below).
     */
    private ActivityUtils() {
    }
    /**
     * Holds the singleton instance, which is created lazily on the first call to getInstance().
     */
    public static class SingletonHelper {
        /**
         * The JVM initializes SingletonHelper on its first use in getInstance(), so the instance
         * is built lazily, once, and without explicit locking.
         */
        private static final ActivityUtils INSTANCE = new ActivityUtils();

        private SingletonHelper() {
        }
    }
    /**
     * Returns the singleton instance of this class.
     *
     * @return the singleton instance of this class.
     */
    public static ActivityUtils getInstance(){

        return ActivityUtils.SingletonHelper.INSTANCE;
    }

    /**
     * Helper method to support the Android run time permissions flow. Remove any existing puppet Fragment from the
     * Fragment Manager and add a new one. Pass along and set the configuration. Then request
     * permissions.
     *
     * @param onGranted optional callback to fire when permissions are granted. It has the permissions granted as the
     * first argument.
     * @param onDenied optional callback to fire when permissions are denied. It has the permissions denied as the
     * first argument.
     * @param permissions an array of the permission identifiers to request
     * @param rationale message to display on device when returning true for shouldShowRequestPermissionRationale
     */
    public void requestPermissions(final Callback<String[]> onGranted,@Nullable final Callback<String[]> onDenied,
                                   final String[] permissions, final @Nullable String rationale,
                                   final int resultCode, final String resultTag) {
        // The cast picks the FragmentActivity overload, since a bare null would be ambiguous with
        // the FragmentManager overload. That null activity then falls back to Lifecycle's current
        // activity.
        this.requestPermissions(
                (FragmentActivity)null, onGranted, onDenied, permissions, rationale, resultCode, resultTag);
    }

    /**
     * Use this method when you need to create new listener for Activity for Result delegate handling.
     *
     * @param delegate delegate to handle the activity result.
     * @param intent the intent to launch.
     * @param resultCode request code to send to the other Activity.
     * @param resultTag tag of the result fragment.
     */
    public void startActivityForResult(final ActivityResultFragment.OnActivityResultDelegate delegate,
                                       final Intent intent, final int resultCode,
                                       final String resultTag) {
        // The cast selects the FragmentActivity overload, whose null activity falls back to
        // Lifecycle's current activity.
        this.startActivityForResult((FragmentActivity)null, delegate, intent, resultCode, resultTag);
    }

    /**
     * Helper method to support the Android run time permissions flow. Remove any existing puppet Fragment from the
     * Fragment Manager and add a new one. Pass along and set the configuration. Then request
     * permissions.
     *
     * @param activity host activity where the request takes place.
     * @param onGranted optional callback to fire when permissions are granted. It has the permissions granted as the
     * first argument.
     * @param onDenied optional callback to fire when permissions are denied. It has the permissions denied as the
     * first argument.
     * @param permissions an array of the permission identifiers to request
     * @param rationale message to display on device when returning true for shouldShowRequestPermissionRationale
     */
    public void requestPermissions(@Nullable final FragmentActivity activity,
                                   final Callback<String[]> onGranted,
                                   @Nullable final Callback<String[]> onDenied,
                                   final String[] permissions, final @Nullable String rationale,
                                   final int resultCode, final String resultTag) {
        // Without an activity argument, Lifecycle's current activity must be a FragmentActivity,
        // or the cast throws ClassCastException. If it is null, the next line throws
        // NullPointerException.
        FragmentActivity currentActivity = activity != null ?
                activity : (FragmentActivity) Lifecycle.getCurrentActivity();
        FragmentManager fragmentManager = currentActivity.getSupportFragmentManager();
        this.requestPermissions(
                fragmentManager, onGranted, onDenied, permissions, rationale, resultCode, resultTag);
    }

    /**
     * Use this method when you need to create new listener for Activity for Result delegate handling.
     *
     * @param activity activity where the fragment is created.
     * @param delegate delegate to handle the activity result.
     * @param intent the intent to launch.
     * @param resultCode request code to send to the other Activity.
     * @param resultTag tag of the result fragment.
     */
    public void startActivityForResult(@Nullable FragmentActivity activity,
                                       ActivityResultFragment.OnActivityResultDelegate delegate,
                                       final Intent intent, final int resultCode,
                                       final String resultTag) {

        FragmentActivity snodeActivity = activity != null ?
                activity : (FragmentActivity) Lifecycle.getCurrentActivity();
        FragmentManager fragmentManager = snodeActivity.getSupportFragmentManager();
        this.startActivityForResult(
                fragmentManager, delegate, intent, resultCode, resultTag);
    }

    /**
     * Helper method to support the Android run time permissions flow. Remove any existing puppet Fragment from the
     * Fragment Manager and add a new one. Pass along and set the configuration. Then request
     * permissions.
     *
     * @param fragmentManager fragment manager the puppet fragment is added to; the current activity's one if null.
     * @param onGranted optional callback to fire when permissions are granted. It has the permissions granted as the
     * first argument.
     * @param onDenied optional callback to fire when permissions are denied. It has the permissions denied as the
     * first argument.
     * @param permissions an array of the permission identifiers to request
     * @param rationale message to display on device when returning true for shouldShowRequestPermissionRationale
     */
    public void requestPermissions(@Nullable final FragmentManager fragmentManager,
                                   final Callback<String[]> onGranted,
                                   @Nullable final Callback<String[]> onDenied,
                                   final String[] permissions, final @Nullable String rationale,
                                   final int resultCode, final String resultTag) {
        // The fragment must be configured before it is added, because onAttach reads this
        // configuration and sends the request at once.
        final PermissionsRequestFragment auxiliary = PermissionsRequestFragment.newInstance();
        auxiliary.configure(permissions, rationale, onGranted, onDenied);

        // This is the same fallback as in the activity overload. With no manager given,
        // Lifecycle's current activity must be a non-null FragmentActivity.
        FragmentManager fragmentManagerTmp = fragmentManager != null ?
                fragmentManager:
                ((FragmentActivity) Lifecycle.getCurrentActivity()).getSupportFragmentManager();
        if (fragmentManagerTmp != null) {

            final FragmentTransaction transaction =  fragmentManagerTmp.beginTransaction();
            final FragmentManager finalFragmentManager = fragmentManagerTmp;

            // Any earlier puppet fragment is removed in the same transaction as the new add, so at
            // most one is left in this manager. An empty fragment list skips the loop.
            if (fragmentManagerTmp.getFragments().size() > 0) {
                for (Fragment auxFragment :
                        fragmentManagerTmp.getFragments()) {
                    if (auxFragment instanceof PermissionsRequestFragment) {
                        transaction.remove(auxFragment);
                    }
                }
            }
            // Fragment transactions have to run on the main thread. Off-main callers get the add
            // and commit posted there, so this method returns before the request starts. The
            // removals already queued on the calling thread are committed together with the add.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        transaction.add(auxiliary, resultTag);
                        transaction.commitNowAllowingStateLoss();
                        finalFragmentManager.executePendingTransactions();
                    }
                });
            } else {
                transaction.add(auxiliary, resultTag);
                // commitNow attaches the fragment synchronously, so its onAttach runs here and
                // issues the permission request immediately. The AllowingStateLoss variant also
                // commits after the activity state was saved.
                transaction.commitNowAllowingStateLoss();
                finalFragmentManager.executePendingTransactions();
            }
        }
    }

    /**
     * Use this method when you need to create new listener for Activity for Result delegate handling.
     *
     * @param fragmentManager fragment manager target to throw the fragment.
     * @param delegate delegate to handle the activity result.
     * @param intent the intent to launch.
     * @param resultCode request code to send to the other Activity.
     * @param resultTag tag of the result fragment.
     */
    public void startActivityForResult(@Nullable final FragmentManager fragmentManager,
                                       final ActivityResultFragment.OnActivityResultDelegate delegate,
                                       final Intent intent, final int resultCode,
                                       final String resultTag) {
        // A null manager makes this a no-op. There is no fallback to the current activity, and the
        // delegate is never called.
        if (fragmentManager != null) {

            final FragmentTransaction transaction =  fragmentManager.beginTransaction();

            if (fragmentManager.getFragments().size() > 0) {
                for (Fragment auxFragment :
                        fragmentManager.getFragments()) {
                    if (auxFragment instanceof ActivityResultFragment) {
                        // Remove the previously added result fragments
                        transaction.remove(auxFragment);
                    }
                }
            }

            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        // The fragment is created and given its delegate on the main thread, just
                        // before it is added.
                        ActivityResultFragment resultFragment =
                                ActivityResultFragment.newInstance();
                        resultFragment.setResultDelegate(delegate);
                        transaction.add(resultFragment, resultTag);
                        transaction.commitNowAllowingStateLoss();

                        // This executePendingTransaction() allows the fragment to exist
                        // without issues
                        fragmentManager.executePendingTransactions();

                        // This execution must be after the executePendingTransaction(),
                        // because all the work can be lost.
                        resultFragment.startActivityForResult(intent, resultCode);
                    }
                });
            } else {
                ActivityResultFragment resultFragment = ActivityResultFragment.newInstance();
                resultFragment.setResultDelegate(delegate);
                transaction.add(resultFragment, resultTag);
                transaction.commitNowAllowingStateLoss();

                // This executePendingTransaction() allows the fragment to exist
                // without issues
                fragmentManager.executePendingTransactions();

                // This execution must be after the executePendingTransaction(),
                // because all the work can be lost.
                resultFragment.startActivityForResult(intent, resultCode);
            }
        }
    }

    /**
     * Functional class for a puppet fragment
     */
    public static class PermissionsRequestFragment extends Fragment {
        private static final int PERMISSIONS_REQUEST_FRAGMENT_REQUEST_CODE = 5455;

        // Fragment state
        private String[] permissions;
        private String rationale;
        private Callback<String[]> onGranted;
        private Callback<String[]> onDenied;

        /** Checks which permissions in passed-in list have not been granted yet
         *
         * @param permissions list of permissions to check
         * @return the permissions that have not been granted yet.
         */
        private String [] checkForUngrantedPermissions(final String[] permissions) {
            // This checks against getActivity(), so it must only be called while attached, as
            // onAttach does after super.onAttach. A null array yields an empty result.
            final List<String> ungrantedPermissions = new ArrayList<>();
            if (permissions == null) {
                return new String[0];
            }
            for (final String permission : permissions) {
                int checkSelfPermissionResult = ContextCompat
                        .checkSelfPermission(getActivity(), permission);
                if(checkSelfPermissionResult != PackageManager.PERMISSION_GRANTED) {
                    ungrantedPermissions.add(permission);
                }
            }
            return ungrantedPermissions.toArray(new String[0]);
        }

        /**
         * Configure ths fragment. This needs no public access. Also keep in mind this fragment
         * is organized under the condition that every time a fragment is configured, it will
         * also make a request to the system.
         * @param permissions permissions to request granted from the system
         * @param rationale Message to display when the system indicates a permission had
         *                  previously been denied.
         * @param onGranted Optional callback to fire when permissions are granted. It has the
         *                  permissions granted as the first argument.
         * @param onDenied Optional callback to fire when permissions are denied. It has the
         *                 permissions denied as the first argument.
         */
        private void configure(final String[] permissions, final @Nullable String rationale,
                               final Callback<String[]> onGranted,
                               final @Nullable Callback<String[]> onDenied) {
            // This stores the array as given. It must run before the fragment is added, because
            // onAttach acts on these fields.
            this.permissions = permissions;
            this.rationale = rationale;
            this.onGranted = onGranted;
            this.onDenied = onDenied;
        }

        /**
         * Remove this fragment from the fragment manager
         */
        private void detachSelf() {
            // This is null once the fragment is detached, in which case nothing is removed.
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                final FragmentManager fragmentManager = activity.getSupportFragmentManager();
                final FragmentTransaction transaction = fragmentManager.beginTransaction();

                transaction.remove(this);
                // commit() schedules the removal instead of running it now, unlike the commitNow
                // used when adding.
                transaction.commit();
            }
        }

        /**
         * Create a new instance of this helper fragment
         * @return a freshly constructed fragment ready for configuration
         */
        public static PermissionsRequestFragment newInstance() {
            // The arguments bundle stays empty; configuration reaches the fragment only through
            // configure().
            final PermissionsRequestFragment fragment = new PermissionsRequestFragment();
            final Bundle args = new Bundle();

            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onAttach(@NonNull final Context context) {
            super.onAttach(context);

            // The configuration lives in plain fields, not in the arguments bundle. A fragment
            // recreated by the system therefore has null permissions and makes no request.
            if (permissions == null) {
                return;
            }

            // Go ahead and send just the un-granted permissions on to the system
            // if there are any
            String[] ungranted = checkForUngrantedPermissions(permissions);
            // Everything is already granted, so there is no system request and onGranted gets the
            // full requested array. The fragment stays added; the next requestPermissions call
            // removes it.
            if (ungranted.length == 0) {
                // All granted: fire the success callback with the requested permissions.
                if (onGranted != null) {
                    onGranted.call(permissions);
                }
                return;
            }
            // Only the ungranted permissions go to the system, so onRequestPermissionsResult sees
            // just those. Asking for CAMERA and RECORD_AUDIO with CAMERA already granted, then
            // granting RECORD_AUDIO, gives onGranted only {RECORD_AUDIO}.
            this.requestPermissions(ungranted, PERMISSIONS_REQUEST_FRAGMENT_REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode,
                String[] permissions, int[] grantResults) {

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            final List<String> granted = new ArrayList<>();
            final List<String> denied = new ArrayList<>();
            // permissions and grantResults are parallel arrays. An interrupted request delivers
            // both empty, so neither callback fires and the fragment is just detached.
            for (int i=0; i<permissions.length; i++) {

                // If the permission was denied by the user
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                    denied.add(permissions[i]);

                    // Show the rationale when the system indicates it should be shown
                    final boolean show =
                            shouldShowRequestPermissionRationale(permissions[i]);
                    if (show && rationale != null) {
                        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setMessage(rationale)
                                .setNeutralButton("Got it", (dialogInterface, which) -> {
                                    // Remove the fragment after the alert dialog has been closed.
                                    detachSelf();
                                    dialogInterface.cancel();
                                })
                                .create();
                        // Outside taps do not close the dialog; only the button or back does.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } else {
                    granted.add(permissions[i]);
                }
            }

            // Each callback fires only with a non-empty list, granted first, and both can fire for
            // one request. They run while a rationale dialog may still be showing.
            if (onGranted != null && granted.size() > 0) {
                onGranted.call(granted.toArray(new String[0]));
            }
            if (onDenied != null && denied.size() > 0) {
                onDenied.call(denied.toArray(new String[0]));
            }
            // The fragment is removed right away, even while a rationale dialog is open; the
            // dialog belongs to the activity and stays.
            detachSelf();
        }
    }
}
