/*
 * Runs as a WorkManager job that compacts seller.db, purges stale rows from the network response
 * cache and records two row-count metrics. Steps run in that order, so the cache count reflects
 * rows left after the purge. The job reports success whatever the outcome of the VACUUM.
 */
package com.amazon.spi.common.android.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.common.lib.metrics.BasicMetric
import com.amazon.spi.common.android.CommonAmazonApplication
import com.amazon.spi.common.android.db.tables.ScannedProductTable
import com.amazon.spi.common.android.util.caching.NetworkResponseCache
import com.amazon.spi.common.android.util.logging.Slog

class DBVacuumWorker(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        // The path comes from the application context, not the worker's own context.
        val dbPath =
            CommonAmazonApplication.getContext().getDatabasePath("seller.db").path
        // CREATE_IF_NECESSARY creates the database file if it does not exist yet.
        val db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE or SQLiteDatabase.CREATE_IF_NECESSARY)
        try {
            // VACUUM rebuilds the file to reclaim free pages. A SQLiteException is logged and the
            // remaining steps still run.
            db.execSQL("VACUUM")
        } catch (e: SQLiteException) {
            Slog.e(
                TAG,
                String.format("Failed executing database clean up task. error = %s", "$e")
            )
        }
        db.close()

        // clean up stale data from network response cache and record row count metric
        val networkResponseCache = NetworkResponseCache.getInstance()
        networkResponseCache.clearStaleData()
        val componentFactory = ComponentFactory.getInstance()
        val rowCount = networkResponseCache.getRowCount()
        componentFactory.metricLogger.record(BasicMetric(DB_ROW_COUNT, rowCount))

        // record row count metric for ScannedProducts table
        val resolver = context.contentResolver
        // A single count(*) aggregate returns one row with one column, which is read by index 0.
        val columns: Array<String> = arrayOf("count(*) AS count")
        val cursor = resolver.query(
            ScannedProductTable.getInstance().contentUri,
            columns,
            null,
            null,
            null
        )
        // Stays 0 when the resolver returns no cursor.
        var count = 0
        if (cursor != null) {
            cursor.moveToFirst()
            count = cursor.getInt(0)
            cursor.close()
        }
        componentFactory.metricLogger.record(BasicMetric(SCAN_PRODUCTS_TABLE_ROW_COUNT, count))
        // Returned on every path, so WorkManager does not retry this run.
        return Result.success()
    }

    companion object {
        private const val TAG = "DBVacuumWorker"
        private const val DB_ROW_COUNT = "DB:JsonBlobTable:RecordCount"
        private const val SCAN_PRODUCTS_TABLE_ROW_COUNT = "DB:ScannedProductsTable:RecordCount"
    }
}
