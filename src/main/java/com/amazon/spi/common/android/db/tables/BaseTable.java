package com.amazon.spi.common.android.db.tables;

import android.content.ContentUris;
import android.net.Uri;

import com.amazon.spi.common.android.CommonAmazonApplication;
import com.amazon.spi.common.android.util.logging.Slog;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class shared by all tables
 *
 */
public class BaseTable {
    /**
     * Set by each subclass constructor and used unquoted in the CREATE statement and the content
     * URI.
     */
    public String mTableName;
    /**
     * Maps column name to its SQL type clause.
     */
    public HashMap<String, String> mColumns;

    public BaseTable() {
        mColumns = new HashMap<>();
    }

    public String getTableName() {
        return mTableName;
    }

    /**
     * Builds the create statement for the derived table
     *
     * @return The <code>CREATE</code> statement
     */
    public String buildCreateTableQuery() {
        // Columns come out in HashMap iteration order, not registration order. With no registered
        // columns the builder is empty and substring(0, -2) throws.
        StringBuilder columnList = new StringBuilder();
        for (Map.Entry<String, String> column : mColumns.entrySet()) {
            columnList.append(column.getKey());
            columnList.append(" ");
            columnList.append(column.getValue());
            columnList.append(", ");
        }

        // Drop the trailing ", " after the last column
        StringBuilder query = new StringBuilder()
                .append("CREATE TABLE ")
                .append(mTableName).append("(")
                .append(columnList.toString().substring(0, columnList.length() - 2))
                .append(");");

        return query.toString();
    }

    /**
     * Gets the base {@link Uri} to use for the derived table
     *
     * @return The base {@link Uri} to use for the derived table
     */
    public Uri getContentUri() {
        return Uri.parse("content://"
                + CommonAmazonApplication.getContext().getPackageName()
                + ".contentprovider"
                + "/"
                + mTableName);
    }

    /**
     * Returns URI added with ID
     *
     * @return URI
     */
    public Uri getContentUriById(long id) {
        // IDs below 1, including 0 and negatives, return null instead of a URI, so callers must
        // handle null.
        if(id < 1)
        {
            Slog.wCondition().log("Invalid ID passed.");
            return null;
        }
        return ContentUris.withAppendedId(getContentUri(), id);
    }

    /**
     * Adds column to be created when building <code>CREATE TABLE</code>
     *
     * @param columnName The name of the column
     * @param fieldType  The type of the field to be contained in the column
     */
    public void registerColumn(String columnName, String fieldType) {
        // An empty name or type is logged and ignored, and a null argument throws. Registering an
        // existing name replaces its type.
        if (columnName.isEmpty() || fieldType.isEmpty()) {
            Slog.wCondition().log("Invalid field data passed.");
            return;
        }
        mColumns.put(columnName, fieldType);
    }
}
