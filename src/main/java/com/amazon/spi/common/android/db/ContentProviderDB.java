package com.amazon.spi.common.android.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.amazon.spi.common.android.CommonAmazonApplication;
import com.amazon.spi.common.android.db.tables.JsonBlobTable;
import com.amazon.spi.common.android.db.tables.ScannedProductTable;
import com.amazon.spi.common.android.util.logging.Slog;

/**
 * ContentProviderDB
 *
 * Provides access to a database that is accessed through a ContentProvider.
 */
public class ContentProviderDB extends ContentProvider {
    /**
     * Match codes for mUriMatcher. SCANNED_PRODUCT_IDS and JSON_BLOB match the bare table path.
     * SCANNED_PRODUCT_ID and JSON_BLOB_ID match the table path followed by one numeric segment.
     */
    private static final int SCANNED_PRODUCT_IDS = 200;
    private static final int SCANNED_PRODUCT_ID = 201;
    private static final int JSON_BLOB = 400;
    private static final int JSON_BLOB_ID = 401;
    public DBHelper mDBHelper;
    public UriMatcher mUriMatcher;
    public ScannedProductTable mScannedProductTable;
    public JsonBlobTable mJsonBlobTable;

    /**
     * Deletes a row(s) specified by a content URI.
     * If a context is available, notifies all listeners that the data at the
     * given URI has changed
     *
     * @param uri           The content URI of the row to delete.
     * @param selection     An optional text string(s).
     * @param selectionArgs An optional text string (s).
     * @return The number of rows deleted.
     */
    @Override
    public int delete(final Uri uri, final String selection,
            final String[] selectionArgs) {
        final SQLiteDatabase db = mDBHelper.getWritableDatabase();
        final String id;
        final String where;
        final int count;
        // Only single-row URIs are handled here. A bare table URI falls to default and returns -1
        // without notifying.
        switch (mUriMatcher.match(uri)) {
            case SCANNED_PRODUCT_ID:
                id = uri.getLastPathSegment();
                where = selectionById(id, selection);
                count = db.delete(mScannedProductTable.getTableName(), where, selectionArgs);
                if (count > 0) {
                    Slog.d("Item deleted!");
                }
                break;
            case JSON_BLOB_ID:
                id = uri.getLastPathSegment();
                where = selectionById(id, selection);
                count = db.delete(mJsonBlobTable.getTableName(), where, selectionArgs);
                if (count > 0) {
                    Slog.d("Item deleted!");
                }
                break;
            default:
                Slog.d("Unknown URI: " + uri);
                // Returning -1 separates an unmatched URI from a matched URI that deleted no rows
                // (0).
                return -1;
        }
        // Listeners are notified even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Returns a cursor into the database.
     * @param tableName     Name of the table that the cursor will query
     * @param projectionIn  Projection is the list of all columns to return
     * @param selectionIn   Selection is a filter declaring which rows to return
     * @param selectionArgs The selection arguments
     * @param sortOrder Sortorder is how you order the rows in the cursor
     * @return cursor Returns the cursor into the database
     */
    public final Cursor getCursor(final String tableName, final String[] projectionIn,
            final String selectionIn, final String[] selectionArgs, final String sortOrder) {
        // Only IllegalArgumentException from query is caught. It is logged and null is returned,
        // so callers must handle a null cursor.
        try {
            final SQLiteDatabase db = mDBHelper.getReadableDatabase();
            final Cursor c = db.query(tableName, projectionIn, selectionIn,
                    selectionArgs, null, null, sortOrder);
            return c;
        } catch (final IllegalArgumentException e) {
            Slog.d("get_cursor", e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * The getType() is called whenever the Android system needs to identify the type of
     * data referenced by the content URI.
     * @param uri Specified URI.
     * @return Returns the MIME type of the content specified by the URI
     * parameter.
     */
    @Override
    public String getType(final Uri uri) {
        // Only the bare table URIs get a type, for example "vnd.android.cursor.item/" plus the
        // table name. Single-row URIs get null.
        switch (mUriMatcher.match(uri)) {
            case SCANNED_PRODUCT_IDS:
                return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + mScannedProductTable.getTableName();
            case JSON_BLOB:
                return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + mJsonBlobTable.getTableName();
            default:
                Slog.d("Unknown URI: " + uri);
                return null;
        }
    }

    /**
     * Inserts a row into the database with the specified URI.
     * If a context is available, notifies all listeners that the data at the
     * given URI has changed
     *
     * @param uri The URI for first row of inserted data.
     * @param v   A {@link ContentValues} object containing the first row data.
     * @return The URI of the inserted row.
     */
    @Override
    public Uri insert(final Uri uri, final ContentValues v) {
        final SQLiteDatabase db = mDBHelper.getWritableDatabase();
        final long rowID;
        final Uri resource;
        // Inserts are accepted only on bare table URIs. A single-row URI returns null.
        switch (mUriMatcher.match(uri)) {
            case SCANNED_PRODUCT_IDS:
                rowID = db.insert(mScannedProductTable.getTableName(), null, v);
                Slog.d("**********rowID is: " + rowID + " asin is "
                        + v.getAsString("asin"));
                // SQLiteDatabase.insert returns -1 on failure. Only a positive row id counts as
                // success, so a failed insert sends no notification.
                if (rowID > 0) {
                    resource = mScannedProductTable.getContentUriById(rowID);
                } else {
                    Slog.d("Failed to insert row into " + uri);
                    return null;
                }
                break;
            case JSON_BLOB:
                rowID = db.insert(mJsonBlobTable.getTableName(), null, v);
                if (rowID > 0) {
                    resource = mJsonBlobTable.getContentUriById(rowID);
                } else {
                    Slog.d("Failed to insert row into " + uri);
                    return null;
                }
                break;
            default:
                Slog.d("Unknown URI: " + uri);
                return null;
        }
        // Notifies on the table URI that was passed in, not on the new row's URI.
        getContext().getContentResolver().notifyChange(uri, null);
        return resource;
    }

    /**
     * Implement this to initialize your content provider on startup.
     * This method is called for all registered content providers on the
     * application main thread at application launch time.
     * It must not perform lengthy operations, or application startup will be delayed.
     * <p/>
     * <p>You should defer nontrivial initialization (such as opening,
     * upgrading, and scanning databases) until the content provider is used
     * (via {@link #query}, {@link #insert}, etc).
     */
    @Override
    public boolean onCreate() {
        // Constructing the helper does not open the database. It opens on the first
        // getReadableDatabase or getWritableDatabase call, which keeps startup short.
        mDBHelper = new DBHelper(getContext());
        mScannedProductTable = ScannedProductTable.getInstance();
        mJsonBlobTable = JsonBlobTable.getInstance(getContext());

        UriMatcher uriMatcher = null;
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // The authority is the package name plus ".contentprovider". For example,
        // "com.example.app" gives "com.example.app.contentprovider". Client URIs with any other
        // authority get NO_MATCH.
        final String basePath = CommonAmazonApplication.getContext().getPackageName() + ".contentprovider";

        uriMatcher.addURI(basePath, mScannedProductTable.getTableName(), SCANNED_PRODUCT_IDS);
        // "#" matches one all-digit segment. The table name plus "/12" matches SCANNED_PRODUCT_ID,
        // while "/abc" matches nothing.
        uriMatcher.addURI(basePath, mScannedProductTable.getTableName() + "/#",
                SCANNED_PRODUCT_ID);

        uriMatcher.addURI(basePath, mJsonBlobTable.getTableName(), JSON_BLOB);
        uriMatcher.addURI(basePath, mJsonBlobTable.getTableName() + "/#", JSON_BLOB_ID);
        // The field is assigned only after every pattern has been added.
        mUriMatcher = uriMatcher;
        return true;
    }

    /**
     * Gets a cursor based on the provided parameters.
     * Registers the cursor to watch the given URI for changes.
     * @param uri    The URI to query. This will be the full URI sent by the client.
     * @param projection   The columns to return from the query.
     * @param selection    Selection clause. Contains the parameter
     *                     passed in.
     * @param sortOrder    The sort order for the returned rows.
     * @return Returns a cursor containing the results of the query.
     */
    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        Cursor c = null;
        String where = "";
        // The id clause is built before the URI is matched. For bare table URIs it holds the table
        // name and is not used.
        String id = uri.getLastPathSegment();
        where += selectionById(id);
        switch (mUriMatcher.match(uri)) {
            case SCANNED_PRODUCT_IDS:
                c = getCursor(mScannedProductTable.getTableName(),
                        projection, selection, selectionArgs, sortOrder);
                break;
            case SCANNED_PRODUCT_ID:
                // Single-row queries ignore the caller's selection and selectionArgs. Only the id
                // restricts rows.
                c = getCursor(mScannedProductTable.getTableName(),
                        projection, where, null, sortOrder);
                break;
            case JSON_BLOB:
                // Table-wide JSON blob queries require a selection and refuse null, unlike
                // table-wide scanned product queries.
                if (selection != null) {
                    c = getCursor(mJsonBlobTable.getTableName(),
                            projection, selection, selectionArgs, sortOrder);
                } else {
                    Slog.d("Selection passed in was null when trying to retrieve a JSON blob");
                    return null;
                }
                break;
            case JSON_BLOB_ID:
                if (uri.getLastPathSegment() != null) {
                    c = getCursor(mJsonBlobTable.getTableName(),
                            projection, where, null, sortOrder);
                } else {
                    Slog.d("URL passed in was invalid when trying to retrieve a JSON blob");
                    return null;
                }
                break;
            default:
                Slog.d("Unknown URL: " + uri);
                return null;
        }
        // The cursor watches the requested URI, so the notifyChange calls in insert, update and
        // delete can tell it to requery.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * Builds the clause by concatenation. For example, "7" gives "_id = 7".
     */
    public final String selectionById(String id) {
        return "_id = " + id;
    }

    private String selectionById(String id, String selection) {
        // A null or empty selection adds nothing: ("7", null) gives "_id = 7", and ("7", "a = ?")
        // gives "_id = 7 and a = ?".
        return selectionById(id) + ((selection == null || selection.equals("")) ? "" : " and " + selection);
    }

    /**
     * Update row at the table based on the uri and contentvalues passed in.
     * If a context is available, notifies all listeners that the data at the
     * given URI has changed
     *
     * @param uri           the resource you want to update
     * @param v             the value you want to update to
     * @param selection     An optional text string
     * @param selectionArgs An optional text string
     * @return Returns the number of rows updated.
     */
    @Override
    public int update(final Uri uri, final ContentValues v, final String selection,
            final String[] selectionArgs) {
        final SQLiteDatabase db = mDBHelper.getWritableDatabase();
        final int count;
        final String where;
        String id;

        // Updates are accepted only on single-row URIs. Any other URI returns -1 without
        // notifying.
        switch (mUriMatcher.match(uri)) {
            case SCANNED_PRODUCT_ID:
                id = uri.getLastPathSegment();
                where = selectionById(id, selection);
                count = db.update(mScannedProductTable.getTableName(), v, where, selectionArgs);
                if (v.getAsString("json") != null) {
                    Slog.d("value of json is: " + v.getAsString("json"));
                }
                break;
            case JSON_BLOB_ID:
                id = uri.getLastPathSegment();
                where = selectionById(id, selection);
                count = db.update(mJsonBlobTable.getTableName(), v, where, selectionArgs);
                if (v.getAsString("jsonBlob") != null) {
                    Slog.d("value of json is: " + v.getAsString("jsonBlob"));
                }
                break;
            default:
                Slog.d("Unknown URI: " + uri);
                return -1;
        }
        // Listeners are notified even when no row was updated.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

}
