package com.amazon.mobile.mash.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Helper for all file needed functions
 * 
 */
public final class MASHFileUtil {
	
	/**
     * Get the value of the data column for 'uri'.
     * @param context
     * @param uri - Uri object
     * @param selection - Selection criteria
     * @param selectionArgs - Args to be substituted in predicate
     * @return The value of the _data column, which is typically a file path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            // Only the "_data" column is requested; sort order is null, so which row is first
            // depends on the provider.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // A null cursor and an empty result both fall through to the null return.
            if (cursor != null && cursor.moveToFirst()) {
                // Throws IllegalArgumentException if the provider does not supply "_data".
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            // Runs on every path, including the early return, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
    
}
