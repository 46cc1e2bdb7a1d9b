package com.amazon.mosaic.android.components.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Class that provides the utility to getting the file path from a URI, in order to use in the creation of a
 * {@link java.io.File}.
 */
public final class FileUtils {
    public static final String DOCUMENTS_DIR = "documents";

    private static final int BYTE_BUFFER_CHUNK_SIZE = 1024;
    private static final String AUDIO_MEDIA_FILE_TYPE = "audio";
    private static final String CONTENT_URI_SCHEME = "content";
    private static final String DOWNLOADS_URI_AUTHORITY = "com.android.providers.downloads.documents";
    private static final String EXTERNAL_STORAGE_PRIMARY_TYPE = "primary";
    private static final String EXTERNAL_STORAGE_URI_AUTHORITY = "com.android.externalstorage.documents";
    private static final String FILE_URI_SCHEME = "file";
    private static final String GOOGLE_PHOTOS_URI_AUTHORITY = "com.google.android.apps.photos.content";
    private static final String IMAGE_MEDIA_FILE_TYPE = "image";
    private static final String MEDIA_URI_AUTHORITY = "com.android.providers.media.documents";
    private static final String TAG = "FileUtils";
    private static final String VIDEO_MEDIA_FILE_TYPE = "video";

    private FileUtils() {
    }

    /**
     * Creates a copy of the file available in the file URI and saves it into the app's cache directory.
     *
     * @param context used to get the {@link Context} for the uri.
     * @param uri     Uri of the file chosen by the user.
     *
     * @return absolute path of the copied file or null if the file could not be created.
     */
    public static String copyFileToCacheDirectory(Context context, Uri uri) {
        // Null is returned when no display name is found or the cache file cannot be created.
        // saveFileFromUri deletes the file on a failed copy, which the exists() check below picks
        // up.
        String absolutePath = null;
        String fileName = FileUtils.getFileName(context, uri);
        File cacheDirectory = FileUtils.getDocumentCacheDir(context);
        // This creates the empty target file, reserving a unique name before the copy fills it.
        File cacheFile = FileUtils.generateFileName(fileName, cacheDirectory);
        if (cacheFile != null) {
            absolutePath = cacheFile.getAbsolutePath();
            FileUtils.saveFileFromUri(context, uri, absolutePath);
            if (!cacheFile.exists()) {
                absolutePath = null;
            }
        }
        return absolutePath;
    }

    /**
     * Generate a appropriate file from the given display name and create it. If a file with that name already
     * exists, a counter is appended to the name. This method is used for file uploads to the cache directory.
     *
     * @param displayName name to generate the file from.
     * @param directory   the root directory to place the generated file.
     *
     * @return the created file, or null if it could not be created.
     */
    public static File generateFileName(String displayName, File directory) {
        if (displayName == null) {
            return null;
        }

        // Name clash example: with "report.pdf" present, this tries "report(1).pdf", then
        // "report(2).pdf". A leading dot is not an extension, so ".env" becomes ".env(1)", and
        // "a.tar.gz" becomes "a.tar(1).gz".
        File file = new File(directory, displayName);
        if (file.exists()) {
            String name = displayName;
            String extension = "";
            int dotIndex = name.lastIndexOf('.');
            if (dotIndex > 0) {
                name = displayName.substring(0, dotIndex);
                extension = displayName.substring(dotIndex);
            }
            int i = 0;
            while (file.exists()) {
                i++;
                file = new File(directory, name + '(' + i + ')' + extension);
            }
        }

        try {
            // The display name comes from the content provider and may hold separators or "..".
            // Names whose canonical path leaves the directory are rejected.
            if (!isInsideDirectory(file, directory)) {
                return null;
            }
            // createNewFile returns false if the file appeared after the exists() loop; null is
            // returned then rather than reusing that file.
            boolean created = file.createNewFile();
            if (!created) {
                return null;
            }
        } catch (IOException e) {
            ComponentFactory.getInstance().getLogger().d(TAG, "Exception generating file name: " + e);
            return null;
        }
        return file;
    }

    private static boolean isInsideDirectory(File file, File directory) throws IOException {
        String base = (directory != null ? directory : new File("")).getCanonicalPath();
        // The trailing separator keeps "/cache/documents2/x" from matching base
        // "/cache/documents". A null directory falls back to the working directory.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Queries the data column of the given content uri.
     *
     * @param context       the current {@link Context} in order to access the content databases.
     * @param contentUri    the current URI of the file. e.g.: content://com.android.providers.media.documents/document/image%3A62
     * @param selection     a filter declaring which rows to return, formatted as an SQL WHERE clause.
     * @param selectionArgs you may include ?s in selection, which will be replaced by the values from
     *                      selectionArgs, in order that they appear in the selection.
     * @return the value of the data column of the first row, or null if there is none.
     */
    public static String getDataColumn(Context context, Uri contentUri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Files.FileColumns.DATA;
        String[] projection = { column };

        try {
            cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
            // Only the first row is read. A null cursor or no rows give null, and a missing data
            // column throws; the cursor is still closed.
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Extracts the document cache directory.
     *
     * @param context the current context to reference the cache directoy.
     * @return Returns the file pointing to the documents cache directory.
     */
    public static File getDocumentCacheDir(Context context) {
        // A failed mkdirs is only logged. Creating a file in the missing directory then throws,
        // and generateFileName returns null.
        File dir = new File(context.getCacheDir(), DOCUMENTS_DIR);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                String directoryPath = dir.getAbsolutePath();
                ComponentFactory.getInstance()
                                .getLogger()
                                .e(TAG, "Failed to create directory with path: " + directoryPath);
            }
        }
        return dir;
    }

    /**
     * Determine the file name and location from the given Uri.
     *
     * @param context The current context, that will allow obtaining the ContentResolver.
     * @param uri     The Uri for the file being processed
     * @return The file name
     */
    public static String getFileName(Context context, Uri uri) {
        String displayName = null;

        // For content URIs getPath is skipped. On Android Q and later it copies the file through
        // copyFileToCacheDirectory, which calls this method again and would recurse.
        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType == null) {
            String path = CONTENT_URI_SCHEME.equalsIgnoreCase(uri.getScheme()) ? null : FileUtils.getPath(context, uri);
            if (path == null) {
                displayName = FileUtils.getName(uri.toString());
            } else {
                File file = new File(path);
                displayName = file.getName();
            }
        } else {
            Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null);
            if (returnCursor != null) {
                // This expects the query to return at least one row holding a DISPLAY_NAME column.
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                returnCursor.moveToFirst();
                displayName = returnCursor.getString(nameIndex);
                returnCursor.close();
            }
        }

        return displayName;
    }

    /**
     * Resolves the file path for the given uri. Where no path can be resolved from the content providers,
     * the file is copied to the cache directory and the path of the copy is returned.
     *
     * @param context the current {@link Context} to get the file.
     * @param uri     the {@link Uri} to be converted into path.
     * @return the file path
     */
    @SuppressLint("NewApi")
    public static String getFilePath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // Id "primary:Download/a.pdf" maps to the external storage directory plus
                // "/Download/a.pdf". Other volumes fall through to the scheme checks below.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if (EXTERNAL_STORAGE_PRIMARY_TYPE.equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (FileUtils.isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                if (id != null) {
                    // The rest of a "raw:" id is returned as the path, e.g.
                    // "raw:/storage/emulated/0/Download/a.pdf" gives
                    // "/storage/emulated/0/Download/a.pdf". "msf:42" is reduced to "42".
                    if (id.startsWith("raw:")) {
                        return id.substring(4);
                    }

                    if (id.startsWith("msf:")) {
                        id = id.substring(4);
                    }
                }
                String[] contentUriPrefixesToTry = new String[] {
                        "content://downloads/public_downloads", "content://downloads/my_downloads",
                        "content://downloads/all_downloads"
                };
                for (String contentUriPrefix : contentUriPrefixesToTry) {
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), Long.parseLong(id));
                        String path = getDataColumn(context, contentUri, null, null);
                        if (path != null) {
                            return path;
                        }
                    } catch (Exception e) {
                        ComponentFactory.getInstance()
                                        .getLogger()
                                        .e(TAG, "Exception when trying to get path for uri: "
                                                        + uri + ". Exception: " + e);
                    }
                }

                // Fallback to copy the file
                return copyFileToCacheDirectory(context, uri);
            } else if (isMediaDocument(uri)) {
                // Id "image:62" gives type "image" and row _id 62 in the images table. Other types
                // leave contentUri null and fall through to the scheme checks.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                Uri contentUri = null;
                if (IMAGE_MEDIA_FILE_TYPE.equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (VIDEO_MEDIA_FILE_TYPE.equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (AUDIO_MEDIA_FILE_TYPE.equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{split[1]};

                if (contentUri != null) {
                    return getDataColumn(context, contentUri, selection, selectionArgs);
                }
            }
        }

        if (CONTENT_URI_SCHEME.equalsIgnoreCase(uri.getScheme())) {
            if (isGooglePhotosUri(uri)) {
                // For this authority the last path segment is returned as the path.
                return uri.getLastPathSegment();
            }

            // Each call on Q and later makes a new copy. Names never collide, so repeated calls
            // leave "a.pdf", "a(1).pdf" and so on in the cache directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android Q on, copy the file to the cache directory.
                return copyFileToCacheDirectory(context, uri);
            } else {
                return getDataColumn(context, uri, null, null);
            }
        } else if (FILE_URI_SCHEME.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * Gets the file size.
     *
     * @param context the current {@link Context} within the {@link ContentResolver} should scan for the file.
     * @param uri     the uri to find the file size.
     * @return the file size.
     */
    public static long getFileSize(Context context, Uri uri) {
        // This stays -1 only when the query returns no cursor. Without a MIME type the size comes
        // from getPath, which may copy the file on Q and later. File.length() is 0 when the path
        // names no file.
        long fileSize = -1;
        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType == null) {
            String path = FileUtils.getPath(context, uri);
            File file = new File(path);
            fileSize = file.length();
        } else {
            Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null);
            if (returnCursor != null) {
                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                returnCursor.moveToFirst();
                fileSize = returnCursor.getLong(sizeIndex);
                returnCursor.close();
            }
        }

        return fileSize;
    }

    /**
     * Fetches the mime type from a Uri
     *
     * @param context the context.
     * @param uri     the uri.
     * @return the mime type for the uri, empty if the uri is null, null if none is found.
     */
    public static String getFileType(Context context, Uri uri) {
        // This returns "" for a null uri, or for a content URI without a context. getType and the
        // extension lookup can both return null.
        String type = "";

        if (uri != null) {
            if (CONTENT_URI_SCHEME.equals(uri.getScheme())) {
                if (context != null) {
                    ContentResolver contentResolver = context.getContentResolver();
                    if (contentResolver != null) {
                        type = contentResolver.getType(uri);
                    }
                }
            } else {
                String ext = null;
                try {
                    String path = uri.getPath();
                    // The path is URL-encoded before the extension lookup. A null path throws
                    // inside the try and leaves type as "".
                    ext = MimeTypeMap.getFileExtensionFromUrl(URLEncoder.encode(path, "UTF-8")).toLowerCase(Locale.ROOT);
                } catch (Exception e) {
                    // no-op
                }
                // When the lookup finds no extension, the text after the last dot is used, e.g.
                // "/sdcard/My Photo.JPG" gives "jpg".
                if (ext != null && ext.trim().isEmpty()) {
                    int lastIndexOf = uri.getPath().lastIndexOf('.');
                    if (lastIndexOf != -1) {
                        ext = uri.getPath().substring(lastIndexOf + 1).toLowerCase(Locale.ROOT);
                    }
                }
                if (ext != null && !ext.isEmpty()) {
                    type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
                }
            }
        }

        return type;
    }

    public static String getName(String filename) {
        if (filename == null) {
            return null;
        }
        // With no '/', index is -1, so the whole string is returned; "a/b/c.txt" gives "c.txt".
        int index = filename.lastIndexOf('/');
        return filename.substring(index + 1);
    }

    /**
     * Extracts the path from the uri. If the path is not available in the {@link Uri}, it will return as the {
     * @link Uri#toString()}
     *
     * @param context the current context to access the {@link ContentResolver}.
     * @param uri     {@link Uri} to extract the file path from.
     * @return a string describing the file path
     */
    public static String getPath(Context context, Uri uri) {
        String filePath = FileUtils.getFilePath(context, uri);
        // This is never null for a non-null uri, but the fallback is the URI string, not a
        // filesystem path.
        return filePath == null ? uri.toString() : filePath;
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return uri != null && DOWNLOADS_URI_AUTHORITY.equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return uri != null && EXTERNAL_STORAGE_URI_AUTHORITY.equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        // Unlike the checks around it, this one requires a non-null uri.
        return GOOGLE_PHOTOS_URI_AUTHORITY.equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return uri != null && MEDIA_URI_AUTHORITY.equals(uri.getAuthority());
    }

    private static void saveFileFromUri(Context myContext, Uri uri, String pathTarget) {
        // The target is opened with append false, overwriting the empty file generateFileName
        // created. Both streams are closed by try-with-resources.
        try (InputStream fileReader = myContext.getContentResolver().openInputStream(uri);
                BufferedOutputStream fileWriter = new BufferedOutputStream(
                        new FileOutputStream(pathTarget, false))) {
            // Store a loop buffer.
            byte[] buff = new byte[BYTE_BUFFER_CHUNK_SIZE];

            // read() returns the number of bytes placed in 'buff', or -1 at the end of the stream.
            // Only the bytes actually read are written to the output.
            int read;
            while ((read = fileReader.read(buff)) != -1) {
                fileWriter.write(buff, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is removed so copyFileToCacheDirectory sees it missing and returns
            // null.
            if (!new File(pathTarget).delete()) {
                ComponentFactory.getInstance().getLogger().e(TAG, "Failed to delete file with path: " + pathTarget);
            }
        }
    }
}
