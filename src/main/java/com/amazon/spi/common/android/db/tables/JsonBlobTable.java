/*
 * Deprecated legacy description of the JsonBlobs table: it registers the columns that BaseTable
 * turns into a CREATE statement and exposes one shared instance through getInstance. Construction
 * also fetches the metric logger and touches the crypto and compression singletons.
 */
package com.amazon.spi.common.android.db.tables;

import android.content.ContentResolver;
import android.content.Context;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;
import com.amazon.mosaic.common.lib.utils.CompressionUtils;
import com.amazon.mosaic.common.lib.utils.CryptoUtils;

@Deprecated
public class JsonBlobTable extends BaseTable {

    /**
     * The static {@link JsonBlobTable}
     */
    public static JsonBlobTable sTable;

    /**
     * Metrics handler for this table manager
     */
    public final MetricLoggerInterface mMetrics;

    /**
     * Constructor
     *
     * @param resolver The {@link ContentResolver} to use for JSON data retrieval
     */
    public JsonBlobTable(ContentResolver resolver) {
        super();
        // Taken from the component factory during construction, so the factory must be usable
        // before the first getInstance call.
        mMetrics = ComponentFactory.getInstance().getMetricLogger();
        // Make sure the shared crypto and compression helpers exist
        CryptoUtils.getInstance();
        CompressionUtils.getInstance();

        mTableName = "JsonBlobs";
        // Rows hold a response body, status, headers, request data and timestamps, scoped by
        // customer, marketplace and locale; the timestamps are declared double here, and only the
        // three scope columns are not null.
        registerColumn("_id", "integer primary key autoincrement");
        registerColumn("jsonBlob", "text");
        registerColumn("statusCode", "integer");
        registerColumn("locationHeader", "text");
        registerColumn("cookieHeaders", "text");
        registerColumn("postData", "text");
        registerColumn("url", "text");
        registerColumn("insertionTimestamp", "double");
        registerColumn("expirationTimestamp", "double");
        registerColumn("customerId", "text not null");
        registerColumn("marketplaceId", "text not null");
        registerColumn("locale", "text not null");
    }

    /**
     * Synchronized so concurrent first calls build a single instance; later calls return it and
     * ignore the context.
     */
    public synchronized static JsonBlobTable getInstance(Context context) {
        if (sTable != null) {
            return sTable;
        }

        sTable = new JsonBlobTable(context.getContentResolver());
        return sTable;
    }
}
