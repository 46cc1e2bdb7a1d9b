/*
 * Queries one URI and returns the first column of the first row as a string. It returns null when
 * the cursor is null or empty, and it closes the cursor on every path, including when getString
 * throws.
 */
package com.amazon.identity.auth.device;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;

public class DeviceInfoQuery implements ContentProviderAction {
    public final Uri uri;

    public DeviceInfoQuery(DeviceInfoProviderClient client, Uri uri) {
        this.uri = uri;
    }

    @Override // com.amazon.identity.auth.device.ContentProviderAction
    public Object perform(ContentProviderClient contentProviderClient) throws Exception {
        Cursor cursor = contentProviderClient.query(uri, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Only column 0 of the first row is read; any later rows are ignored.
                return cursor.getString(0);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
