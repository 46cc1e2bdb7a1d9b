/*
 * Upgrades the legacy SQLite schema when the version rises by running the scanned-product table's
 * CREATE statement, logging either the statement or the failure.
 */
package com.amazon.spi.common.android.db.migrations;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.amazon.spi.common.android.db.tables.BaseTable;
import com.amazon.spi.common.android.db.tables.ScannedProductTable;
import com.amazon.spi.common.android.util.logging.Slog;

public final class MigrationUtils {

    private MigrationUtils() {

    }

    public static void migrateUp(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any increase runs the same step, however many versions are skipped; equal or lower
        // versions do nothing.
        if (oldVersion < newVersion) {
            // update any tables here
            updateTable(db, ScannedProductTable.getInstance());
        }
    }

    private static void updateTable(SQLiteDatabase db, BaseTable table) {
        // Serialises with any other code that locks the same shared table instance.
        synchronized (table) {
            try {
                db.execSQL(table.buildCreateTableQuery());
                Slog.iCondition().log("Updated table: %s", table.buildCreateTableQuery() );
            } catch (SQLiteException e) {
                Slog.eCondition().log("Error updating tables :: %s", e.toString());
            }
        }
    }
}
