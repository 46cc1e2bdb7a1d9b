package com.amazon.spi.common.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.amazon.spi.common.android.db.migrations.MigrationUtils;
import com.amazon.spi.common.android.util.logging.Slog;

/**
 * DBHelper class to connect with the pass in database
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Constructor for DBHelper
     *
     * @param context Takes the application context
     */
    public DBHelper(final Context context) {
        // Schema version 3. Raising it makes SQLiteOpenHelper call onUpgrade with the stored
        // version as oldVersion.
        super(context, "seller.db", null, 3);
    }

    /**
     * Called when the database is created for the first time. This is where the
     * creation of tables and the initial population of the tables should happen.
     *
     * @param db The database
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        Slog.d("Creating DB...");
        // A new database runs the same migration chain from 1 to 3 as upgrades do. The upper bound
        // must follow the version passed to the constructor.
        MigrationUtils.migrateUp(db, 1, 3);
    }

    /**
     * Called when the database needs to be upgraded. The implementation
     * should use this method to drop tables, add tables, or do anything else it
     * needs to upgrade to the new schema version.
     *
     * @param db         The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db,
            final int oldVersion,
            final int newVersion) {
        Slog.d("Upgrading DB...");
        MigrationUtils.migrateUp(db, oldVersion, newVersion);
    }
}
