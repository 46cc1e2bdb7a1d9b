/*
 * Covers the database upkeep worker and the content provider for scanned products. runWorker
 * installs a metric logger that collects every metric the factory records, enqueues one
 * DBVacuumWorker run through WorkManager, and polls until that run succeeds. It returns each
 * metric name mapped to its value. The tests check the row-count metrics it reports and that
 * VACUUM empties seller.db's freelist. They also check that the provider inserts, filters, updates
 * and deletes rows by content URI.
 */
package com.amazon.vendormobile.android.db

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.common.lib.metrics.DefaultMetricLogger
import com.amazon.mosaic.common.lib.metrics.Metric
import com.amazon.spi.common.android.db.DBVacuumWorker
import com.amazon.spi.common.android.db.ResponseCacheEntity
import com.amazon.spi.common.android.db.SPIDatabase
import com.amazon.spi.common.android.db.tables.ScannedProductTable
import com.amazon.vendormobile.android.VendorApplication
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = VendorApplication::class, instrumentedPackages = ["com.amazon.vendormobile.android"])
class ResponseCacheUpkeepTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The worker records metrics off the test thread, so the list is read and written only under
     * its own lock. associate keeps the last value recorded for each name.
     */
    private fun runWorker(): Map<String, Int> {
        val metrics = mutableListOf<Metric>()
        // Replaces the factory's metric logger, and the replacement stays installed after this
        // method returns.
        ComponentFactory.getInstance().withMetricLogger(object : DefaultMetricLogger() {
            override fun record(metric: Metric) { synchronized(metrics) { metrics.add(metric) } }
        })
        val workManager = WorkManager.getInstance(app)
        val run = OneTimeWorkRequest.from(DBVacuumWorker::class.java)
        workManager.enqueue(run)
        // Polls by this request's own id, so it waits for this run and not for the run the app
        // scheduled under the unique name.
        MosaicRobolectric.waitUntil("the worker ran") { workManager.getWorkInfoById(run.id).get().state == WorkInfo.State.SUCCEEDED }
        return synchronized(metrics) { metrics.associate { it.name() to it.value().toInt() } }
    }

    @Test
    fun onAFreshInstallTheWorkerStillRecordsRowCounts() {
        // the app schedules the upkeep when it starts; nothing in the app opens seller.db before it runs
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfosForUniqueWork("DBVacuumWorker").get().single().state)
        // With no rows at all, the scanned products count is still recorded, as 0 rather than
        // missing.
        assertEquals(0, runWorker()["DB:ScannedProductsTable:RecordCount"])
    }

    @Test
    fun providerUpdatesAndDeletesAScannedProductByItsIdUri() {
        val uri = ScannedProductTable.getInstance().contentUri
        val row = app.contentResolver.insert(uri, ContentValues().apply {
            put("barcode", "0123456789012"); put("asin", "B00TEST0"); put("customerId", "c"); put("marketplaceId", "m") })!!
        // The URI returned by insert addresses the new row alone, so update and delete each report
        // one row, and the query on the table URI afterwards finds none.
        assertEquals(1, app.contentResolver.update(row, ContentValues().apply { put("asin", "B00TEST9") }, null, null))
        assertEquals(1, app.contentResolver.delete(row, null, null))
        app.contentResolver.query(uri, arrayOf("asin"), null, null, null)!!.use { assertEquals(0, it.count) }
    }

    @Test
    fun providerAnswersScannedProductsAndTheWorkerVacuumsSellerDbAndRecordsRowCounts() {
        // seller.db without auto-vacuum (Android's default), so that freed pages wait for VACUUM
        val db = SQLiteDatabase.openDatabase(app.getDatabasePath("seller.db").apply { parentFile!!.mkdirs() }.path, null,
            SQLiteDatabase.CREATE_IF_NECESSARY or SQLiteDatabase.NO_LOCALIZED_COLLATORS)
        // SQLite applies auto_vacuum only when it is set before the first table is created, which
        // is why this precedes CREATE TABLE.
        db.execSQL("PRAGMA auto_vacuum = NONE")
        db.execSQL("CREATE TABLE scratch(x TEXT)")
        val uri = ScannedProductTable.getInstance().contentUri
        // Pins the provider's authority and table path as the content URI the app exposes.
        assertEquals("content://com.amazon.vendormobile.android.contentprovider/ScannedProducts", uri.toString())
        repeat(2) { app.contentResolver.insert(uri, ContentValues().apply {
            put("barcode", "0123456789012"); put("asin", "B00TEST$it"); put("customerId", "c"); put("marketplaceId", "m") }) }
        // The bound selection argument matches only the second insert, whose asin ends in 1, so
        // the count is 1.
        app.contentResolver.query(uri, arrayOf("asin"), "asin = ?", arrayOf("B00TEST1"), null)!!.use {
            assertEquals(1, it.count)
        }

        // free pages for VACUUM to give back
        repeat(50) { db.execSQL("INSERT INTO scratch VALUES (?)", arrayOf("x".repeat(4000))) }
        db.execSQL("DROP TABLE scratch")
        assertTrue(DatabaseUtils.longForQuery(db, "PRAGMA freelist_count", null) > 0)

        // the response cache keeps the fresh response and loses the stale one (Room stays off the main thread)
        val dao = SPIDatabase.InstanceHelper.INSTANCE.responseCacheDao
        // Emptying the cache first means the count below sees only the two entries inserted here.
        dao.deleteAll().subscribeOn(Schedulers.io()).blockingGet()
        // Expiry offsets are relative to now: -60000 ms puts "/m/stale" a minute in the past, and
        // +60000 puts "/m/fresh" a minute ahead.
        for ((path, expiry) in listOf("/m/stale" to -60_000L, "/m/fresh" to 60_000L)) {
            dao.insert(ResponseCacheEntity().apply { url = path; postData = ""; accountId = "public"; marketplaceId = "m"
                locale = "en_US"; jsonBlob = "{}"; expirationTimestamp = System.currentTimeMillis() + expiry }).subscribeOn(Schedulers.io()).blockingAwait()
        }

        val counts = runWorker()
        // A freelist count of 0 after the run shows that the worker ran VACUUM on this same file.
        assertEquals(0L, DatabaseUtils.longForQuery(db, "PRAGMA freelist_count", null))
        db.close()
        assertEquals(2, counts["DB:ScannedProductsTable:RecordCount"])
        // Of the two cache entries only the unexpired one is counted, so the test expects the
        // worker to remove expired responses before it records the count.
        assertEquals(1, counts["DB:JsonBlobTable:RecordCount"])
    }
}
