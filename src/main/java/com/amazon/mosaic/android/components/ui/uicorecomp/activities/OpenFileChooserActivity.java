/*
 * Lets a caller pick or capture one file and returns the outcome through setResult: on success
 * "filePath" and "contentUri", otherwise RESULT_CANCELED with an error code under
 * KEY_ERROR_PAYLOAD. onCreate reads the mime types, capture flag, camcorder duration and size
 * limit from the launching intent, then on a fresh start requests any storage, media or camera
 * permission not yet granted. Once every permission is granted, doOpenFileChooser sorts the mime
 * types into flags, builds a system chooser around an ACTION_OPEN_DOCUMENT intent plus optional
 * camera, camcorder and sound recorder intents, and starts it. The picked file, or the camera temp
 * file when no data URI comes back, is size-checked before the result is set.
 */
package com.amazon.mosaic.android.components.ui.uicorecomp.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.amazon.mosaic.android.components.utils.FileUtils;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OpenFileChooserActivity extends Activity {

  /**
   * Error codes placed under this key are FILE_SIZE_EXCEEDED, MIME_TYPE_NOT_SUPPORTED,
   * PERMISSION_DENIED, USER_CANCELLED and UNKNOWN.
   */
  public static final String KEY_ERROR_PAYLOAD = "KEY_ERROR_PAYLOAD";
  private static final String KEY_PERMISSION_DENIED = "KEY_PERMISSION_DENIED";
  private static final String KEY_USER_CANCELLED = "KEY_USER_CANCELLED";
  private static final String KEY_CAMERA_FILE_PATH = "KEY_CAMERA_FILE_PATH";

  /**
   * Separate request codes keep the chooser result in onActivityResult apart from the permission
   * result in onRequestPermissionsResult.
   */
  private final static int OPEN_FILE_CHOOSER_REQUEST_CODE = 12;
  private static final String APPLICATION_MIME_TYPE = "application";
  private static final String AUDIO_MIME_TYPE = "audio";
  private static final String IMAGE_MIME_TYPE = "image";
  private static final String VIDEO_MIME_TYPE = "video";
  private static final String WILD_CARD_MIME_TYPE = "*/*";
  private static final int REQUIRED_PERMISSIONS_REQUEST_CODE = 11;
  private static final String JPG_SUFFIX = ".jpg";

  private int mCamcorderDuration;
  /**
   * Absolute path of the temp JPEG made for image capture; it is null when no camera intent was
   * built, and then a result without data has no captured file to fall back on.
   */
  private String mCameraFilePath;
  private boolean mIsCapture;
  private ArrayList<String> mMimeTypes;
  /**
   * Limit compared with FileUtils.getFileSize; 0, the default, or a negative value turns the check
   * off.
   */
  private int mMaxFileSize;
  /**
   * Set by checkMimeTypesSupported; they choose between the wildcard path and the per-type capture
   * intents in createChooserIntent.
   */
  private boolean imageTypeSupported = false;
  private boolean videoTypeSupported = false;
  private boolean audioTypeSupported = false;
  private boolean applicationTypeSupported = false;
  private boolean wildcardTypeSupported = false;

  private boolean checkFileSizeAndExistence(final Uri fileUri) {
    final long fileSize = FileUtils.getFileSize(this, fileUri);
    // Example: with a limit of 1000 and a file size of 1500 the result is canceled with
    // FILE_SIZE_EXCEEDED and the activity finishes, so the caller must not set another result
    // after false.
    if (mMaxFileSize > 0 && mMaxFileSize < fileSize) {
      // add in flag to notify when maximum file size is exceeded
      Intent result = new Intent();
      result.putExtra("maxFileSizeExceeded", true);
      result.putExtra(KEY_ERROR_PAYLOAD, "FILE_SIZE_EXCEEDED");
      setResult(Activity.RESULT_CANCELED, result);

      finish();
      return false;
    }
    return true;
  }

  private void checkMimeTypesSupported(final ArrayList<String> mimeTypes) {

    for (String mimeType : mimeTypes) {
      if (mimeType.startsWith(IMAGE_MIME_TYPE)) {
        imageTypeSupported = true;
      } else if (mimeType.startsWith(VIDEO_MIME_TYPE)) {
        videoTypeSupported = true;
      } else if (mimeType.startsWith(APPLICATION_MIME_TYPE)) {
        applicationTypeSupported = true;
      } else if (mimeType.startsWith(AUDIO_MIME_TYPE)) {
        audioTypeSupported = true;
      } else if (mimeType.equals(WILD_CARD_MIME_TYPE)) {
        wildcardTypeSupported = true;
      }
    }
  }

  /**
   * Requests only the permissions not yet granted; if none are missing the chooser opens at once,
   * otherwise the answer comes back through onRequestPermissionsResult. Example: on API 33 with
   * nothing granted, READ_MEDIA_IMAGES, READ_MEDIA_VIDEO and CAMERA are requested, and the write
   * permission is skipped because it applies only up to API 30.
   */
  private void checkPermissionsThenOpenFileChooser() {

    List<String> permissionsToRequest = new ArrayList<>();
    int sdkVersion = Build.VERSION.SDK_INT;

    // write permission is only requested up to API 30
    final String writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    if (sdkVersion <= Build.VERSION_CODES.R
            && ContextCompat.checkSelfPermission(this, writePermission) != PackageManager.PERMISSION_GRANTED) {
      permissionsToRequest.add(writePermission);
    }

    // android 13 and above use granular media permissions
    if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
        permissionsToRequest.add(Manifest.permission.READ_MEDIA_IMAGES);
      }
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
        permissionsToRequest.add(Manifest.permission.READ_MEDIA_VIDEO);
      }
    } else { // read storage permission for android 12 and below
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
      }
    }

    // camera permission
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      permissionsToRequest.add(Manifest.permission.CAMERA);
    }

    if (permissionsToRequest.size() > 0) {
      ActivityCompat.requestPermissions(this,
              permissionsToRequest.toArray(new String[0]),
              REQUIRED_PERMISSIONS_REQUEST_CODE);
    } else { // permissions granted
      doOpenFileChooser();
    }
  }

  private Intent createCamcorderIntent(final int duration) {
    final Intent camcorderIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    // Only a positive duration sets EXTRA_DURATION_LIMIT; the default of 0 leaves the recorder's
    // limit unset.
    if (duration > 0) {
      camcorderIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, duration);
    }
    return camcorderIntent;
  }

  private Intent createCameraIntent() throws IOException {

    final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // The temp file sits in the app's external Pictures folder under a name prefixed with the
    // current time in milliseconds; if it cannot be created, the IOException reaches
    // doOpenFileChooser.
    final File tempFile = File.createTempFile(System.currentTimeMillis() + "_", JPG_SUFFIX, getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    // The authority is the package name plus ".fileprovider" and must match a FileProvider
    // declared for the app; the camera writes its image to this URI.
    final Uri fileUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".fileprovider", tempFile);
    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
    // Kept so handlePickFileResult can find the capture when the camera returns no data URI.
    mCameraFilePath = tempFile.getAbsolutePath();
    return cameraIntent;

  }

  private Intent createChooserIntent(final boolean isCapture, final int duration) throws IOException {

    if (wildcardTypeSupported) {
      return createDefaultOpenableIntent(duration);
    } else {
      final List<Intent> cameraIntents = new ArrayList<Intent>();
      if (isCapture) {
        if (imageTypeSupported) {
          cameraIntents.add(createCameraIntent());
        }
        if (videoTypeSupported) {
          cameraIntents.add(createCamcorderIntent(duration));
        }
        if (audioTypeSupported) {
          cameraIntents.add(createSoundRecorderIntent());
        }
      }
      return createChooserIntent(cameraIntents.toArray(new Intent[0]));
    }
  }

  private Intent createDefaultOpenableIntent(int duration) throws IOException {
    final List<String> types = new ArrayList<>();
    types.add(WILD_CARD_MIME_TYPE);
    final Intent cameraIntent = createCameraIntent();
    final Intent camcorderIntent = createCamcorderIntent(duration);
    final Intent soundRecorderIntent = createSoundRecorderIntent();
    Intent result = createChooserIntent(cameraIntent, camcorderIntent, soundRecorderIntent);
    result.putExtra(Intent.EXTRA_INTENT, createOpenableIntent(types));
    return result;
  }

  private Intent createOpenableIntent(final List<String> types) {
    final String[] mimeTypes = types.toArray(new String[0]);
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType(WILD_CARD_MIME_TYPE);
    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
    return intent;
  }

  private Intent createSoundRecorderIntent() {
    return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
  }

  public void doOpenFileChooser() {

    // reset camera file path in case already set from previous intent
    mCameraFilePath = null;
    checkMimeTypesSupported(mMimeTypes);

    // Set to 1 only when no flag is set; for example ["text/plain"] is canceled with
    // MIME_TYPE_NOT_SUPPORTED and the list is sent back under "mimeTypes".
    int unsupport = 0;
    if (!applicationTypeSupported
            && !imageTypeSupported
            && !audioTypeSupported
            && !videoTypeSupported
            && !wildcardTypeSupported) {
      unsupport = 1;
    }

    if (unsupport == 1) {
      Intent result = new Intent();
      result.putExtra(KEY_ERROR_PAYLOAD, "MIME_TYPE_NOT_SUPPORTED");
      result.putStringArrayListExtra("mimeTypes", mMimeTypes);
      setResult(Activity.RESULT_CANCELED, result);
      finish();
    } else {
      try {
        startActivityForResult(createChooserIntent(mIsCapture, mCamcorderDuration), OPEN_FILE_CHOOSER_REQUEST_CODE);
      } catch (IOException e) {
        final Intent result = new Intent();
        result.putExtra(KEY_ERROR_PAYLOAD, "PERMISSION_DENIED");
        result.putExtra(KEY_PERMISSION_DENIED, true);
        setResult(Activity.RESULT_CANCELED, result);
        finish();
      }
    }

  }

  private Intent createChooserIntent(final Intent... initialIntents) {

    Intent result = Intent.createChooser(createOpenableIntent(mMimeTypes.size() > 0 ? mMimeTypes : ImmutableList.of(WILD_CARD_MIME_TYPE)), null);
    result.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);
    return result;
  }

  public void handlePickFileResult(int resultCode, final Intent data) {

    // Result codes other than RESULT_OK and RESULT_CANCELED leave fileUri null and end as UNKNOWN.
    if (resultCode == Activity.RESULT_CANCELED) {
      Intent result = new Intent();
      result.putExtra(KEY_ERROR_PAYLOAD, "USER_CANCELLED");
      result.putExtra(KEY_USER_CANCELLED, true);
      setResult(Activity.RESULT_CANCELED, result);
      finish();
    } else {
      Uri fileUri = null;
      if (data != null && resultCode == RESULT_OK) {
        fileUri = data.getData();
      }

      // A camera given EXTRA_OUTPUT may return no data URI, so the temp file is used if it exists,
      // and a media scan broadcast is sent for it.
      if (fileUri == null && resultCode == Activity.RESULT_OK && mCameraFilePath != null) {
        File cameraFile = new File(mCameraFilePath);
        if (cameraFile.exists()) {
          fileUri = Uri.fromFile(cameraFile);
          sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
        }
      }

      if (fileUri == null) {
        Intent result = new Intent();
        result.putExtra(KEY_ERROR_PAYLOAD, "UNKNOWN");
        setResult(Activity.RESULT_CANCELED, result);
        finish();
      } else if (checkFileSizeAndExistence(fileUri)) {
        // Only after the size check passes is the path resolved through FileUtils and the URI
        // returned as a string.
        final String filePath = FileUtils.getFilePath(this, fileUri);
        Intent result = new Intent();
        result.putExtra("filePath", filePath);
        result.putExtra("contentUri", fileUri.toString());
        setResult(Activity.RESULT_OK, result);
        finish();
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results for any other request code are ignored.
    if (requestCode == OPEN_FILE_CHOOSER_REQUEST_CODE) {
      handlePickFileResult(resultCode, data);
    }
  }

  @Override
  public void onCreate(final Bundle icicle) {
    super.onCreate(icicle);

    final Intent intent = getIntent();
    mMimeTypes = (intent.getStringArrayListExtra("mimeTypes") != null)
            ? intent.getStringArrayListExtra("mimeTypes") : new ArrayList<String>();
    if (mMimeTypes.isEmpty()) {
      mMimeTypes.add("*/*");
    }

    // Defaults: duration 0 means no recording limit, isCapture false means no capture intents
    // unless the wildcard is present, and maxFileSize 0 means no size check.
    mCamcorderDuration = intent.getIntExtra("duration", 0);
    mIsCapture = intent.getBooleanExtra("isCapture", false);
    mMaxFileSize = intent.getIntExtra("maxFileSize", 0);

    // On recreation only the camera path is restored and no new request is started, because a
    // chooser or permission request already in flight returns its result to the new instance.
    if (icicle != null) {
      mCameraFilePath = icicle.getString(KEY_CAMERA_FILE_PATH);
    } else {
      checkPermissionsThenOpenFileChooser();
    }

  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(KEY_CAMERA_FILE_PATH, mCameraFilePath);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == REQUIRED_PERMISSIONS_REQUEST_CODE) {
      // check results to ensure all permissions granted
      for (int grantResult : grantResults) {
        if (grantResult != PackageManager.PERMISSION_GRANTED) {
          final Intent result = new Intent();
          result.putExtra(KEY_ERROR_PAYLOAD, "PERMISSION_DENIED");
          result.putExtra(KEY_PERMISSION_DENIED, true);
          setResult(Activity.RESULT_CANCELED, result);
          finish();
          return;
        }
      }
      doOpenFileChooser();
    }
  }

}
