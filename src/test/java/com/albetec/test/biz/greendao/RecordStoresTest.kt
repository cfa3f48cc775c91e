/*
 * Robolectric tests call three greenDAO-backed record stores directly on the application context.
 * They check insert, insert-or-replace, update, delete by id and delete-all by reading rows back
 * through searchAll. The insurance store also shows that a plain insert with an existing id is
 * refused while insertOrReplace overwrites it. The history test shows that clearing the
 * all-records store leaves history rows in place.
 */
package com.albetec.test.biz.greendao

import android.database.sqlite.SQLiteConstraintException
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordStoresTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun allRecordsStoreKeepsInsertedReplacedUpdatedAndDeletedRows() {
        val store = AllDbController(context)
        store.insert(AllRecordsBean("1", "a"))
        store.insert(AllRecordsBean("2", "b"))
        store.insertOrReplace(AllRecordsBean("1", "a2"))
        store.update(AllRecordsBean("2", "b2"))
        // Updating id 9, which was never inserted, adds no row: the next assertion sees only ids 1
        // and 2.
        store.update(AllRecordsBean("9", "none"))
        assertEquals(listOf("1=a2", "2=b2"), store.searchAll().map { it.id + "=" + it.itemMsg }.sorted())
        store.delete("1")
        // Deleting an unknown id is expected to pass without an exception and to change nothing.
        store.delete("missing")
        assertEquals(listOf("2"), store.searchAll().map { it.id })
        store.deleteAll()
        assertTrue(store.searchAll().isEmpty())
    }

    @Test
    fun insuranceRecordsStoreRefusesADuplicateIdButReplacesIt() {
        val store = BaoxinDbController(context)
        store.insert(BaoxianRecordsBean("p", "first"))
        // runCatching captures the failure of the second plain insert with key p, so the test can
        // assert its type.
        val refused = runCatching { store.insert(BaoxianRecordsBean("p", "second")) }.exceptionOrNull()
        assertTrue(refused is SQLiteConstraintException)
        store.insertOrReplace(BaoxianRecordsBean("p", "second"))
        store.update(BaoxianRecordsBean("p", "third"))
        assertEquals(listOf("third"), store.searchAll().map { it.itemMsg })
        store.delete("p")
        assertTrue(store.searchAll().isEmpty())
    }

    @Test
    fun historyRecordsStoreIsItsOwnDatabase() {
        val history = HistoryDBController(context)
        history.insert(HistoryRecordsBean("h", "visit"))
        history.insertOrReplace(HistoryRecordsBean("h2", "other"))
        // Clearing AllDbController must not touch history rows, which shows the two stores keep
        // separate data.
        AllDbController(context).deleteAll()
        assertEquals(listOf("h", "h2"), history.searchAll().map { it.id }.sorted())
        history.update(HistoryRecordsBean("h2", "changed"))
        history.delete("h")
        assertEquals(listOf("changed"), history.searchAll().map { it.itemMsg })
        history.deleteAll()
        assertTrue(history.searchAll().isEmpty())
    }
}
