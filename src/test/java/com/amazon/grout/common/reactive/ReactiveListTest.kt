/*
 * Checks that ReactiveList reads stay right when the data under entries already read changes: a
 * removal or an insertion shifts the indexes, and the fallback list is swapped for a longer one, a
 * shorter one or no list.
 */
package com.amazon.grout.common.reactive

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ReactiveListTest {
    @Test
    fun readsAfterInsertOrRemoveSeeTheShiftedEntries() {
        val list = ReactiveList(mutableListOf<Any?>("a", "b", "c"))
        // Reading every index first fills any per-index state, so the reads after removeAt(0)
        // prove that "b" and "c" moved down and that index 2 is now out of range.
        listOf(list[0], list[1], list[2]) // cache each entry
        list.removeAt(0)
        assertEquals(listOf("b", "c"), listOf(list[0], list[1]))
        assertThrows(IndexOutOfBoundsException::class.java) { list[2] }
        list.addAll(0, listOf("x"))
        assertEquals(listOf("x", "b", "c"), listOf(list[0], list[1], list[2]))
    }

    @Test
    fun aReplacedFallbackIsReadWithItsOwnSize() {
        val list = ReactiveList(fallbackObject = ReactiveList(mutableListOf<Any?>("a", "b")))
        assertEquals(listOf("a", "b"), list.getAllAsList()) // cache each entry
        // Going from two entries to three and then to one shows the size follows the new fallback,
        // not the number of entries read before.
        list.setFallbackObject(ReactiveList(mutableListOf<Any?>("x", "y", "z")))
        assertEquals(listOf("x", "y", "z"), list.getAllAsList())
        list.setFallbackObject(ReactiveList(mutableListOf<Any?>("q")))
        assertEquals(listOf("q"), list.getAllAsList())
        list.setFallbackObject(null)
        assertEquals(0, list.size)
    }
}
