/*
 * Describes the ScannedProducts table for BaseTable's CREATE statement builder and keeps one
 * shared instance, whose statement MigrationUtils runs on upgrade. Because columns are kept in a
 * HashMap, the column order in the created table follows hash order, not registration order.
 */
package com.amazon.spi.common.android.db.tables;

/**
 * This is persistent storage of previously scanned products.
 *
 */
public final class ScannedProductTable extends BaseTable {

    /**
     * The barcode table manager singleton instance
     */
    public static ScannedProductTable sInstance;

    /**
     * Constructor
     */
    public ScannedProductTable() {
        super();

        mTableName = "ScannedProducts";
        registerColumn("_id", "integer primary key autoincrement");
        registerColumn("insertionTimestamp", "double");
        registerColumn("barcode", "text");
        registerColumn("type", "text");
        registerColumn("asin", "text");
        registerColumn("customerId", "text not null");
        registerColumn("marketplaceId", "text not null");
        registerColumn("json", "text");
    }

    /**
     * Synchronized lazy singleton: the first call builds the instance and later calls return the
     * same one.
     */
    public synchronized static ScannedProductTable getInstance() {
        if (sInstance != null) {
            return sInstance;
        }

        sInstance = new ScannedProductTable();
        return sInstance;
    }
}
