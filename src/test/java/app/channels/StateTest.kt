/*
 * Tests ChannelHandler built from one number, which creates its own target: 14 gives a
 * StateHolder, 0 a HashSet of items and 8 a TreeMap of document changes keyed by EntryKey. The
 * state tests check an order of replacement: Unset and Idle give way to any state, Ranked only to
 * a higher rank and Final to none, and a null state refuses updates. The change tests check how
 * addChange merges the successive changes of one document into one net change.
 */
package app.channels

import coroutines.Resumable
import docchanges.ChangeType.ADDED
import docchanges.ChangeType.METADATA
import docchanges.ChangeType.MODIFIED
import docchanges.ChangeType.REMOVED
import docchanges.DocumentChange
import errors.UnmatchedBranchException
import flow.StateHolder
import flowsupport.Sentinels
import intrinsics.SuspendMarker
import java.util.TreeMap
import model.EntryKey
import model.StoredDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import states.Final
import states.Idle
import states.Ranked
import states.Unset
import units.UnitValue

class StateTest {
    /**
     * collectState needs a continuation, but these tests never resume it, so an empty Resumable is
     * enough.
     */
    private val continuation = object : Resumable {}

    @Test
    fun stateHolderReplacesIdleAndUnsetKeepsFinalAndRefusesNull() {
        val handler = ChannelHandler(14)
        assertSame(Unset.INSTANCE, handler.currentState())
        val idle = Idle()
        handler.updateState(idle)
        assertSame(idle, handler.currentState())
        val ranked = Ranked(1)
        handler.updateState(ranked)
        assertSame(ranked, handler.currentState())
        val final = Final(2)
        handler.updateState(final)
        handler.updateState(Ranked(9))
        assertSame(final, handler.currentState())
        val holder = handler.target as StateHolder
        // Storing Sentinels.NULL makes currentState report null, and an update from that state
        // throws.
        assertEquals(true, holder.compareAndSetState(final, Sentinels.NULL))
        assertEquals(null, handler.currentState())
        assertThrows(UnmatchedBranchException::class.java) { handler.updateState(Idle()) }
    }

    @Test
    fun rankedGivesWayOnlyToAHigherRank() {
        val handler = ChannelHandler(14)
        val two = Ranked(2)
        handler.updateState(two)
        // An equal rank does not replace, so the first Ranked(2) instance stays.
        handler.updateState(Ranked(2))
        handler.updateState(Ranked(1))
        assertSame(two, handler.currentState())
        val three = Ranked(3)
        handler.updateState(three)
        assertSame(three, handler.currentState())
    }

    @Test
    fun collectStateDeliversTheSourceValuesAndPassesSuspensionUp() {
        val seen = ArrayList<Any?>()
        val holder = ChannelHandler(14)
        val over = ChannelHandler(holder, 0)
        // Collecting over a fresh holder hands the collector Unset and returns UnitValue when the
        // collector does not suspend.
        assertSame(UnitValue.VALUE, over.collectState({ value, _ -> seen.add(value) }, continuation))
        assertEquals(listOf<Any?>(Unset.INSTANCE), seen)
        assertSame(SuspendMarker.COROUTINE_SUSPENDED,
            ChannelHandler(StateHolder(null), 0).collectState({ value, _ -> seen.add(value); SuspendMarker.COROUTINE_SUSPENDED }, continuation))
        assertEquals(listOf<Any?>(Unset.INSTANCE, null), seen)
    }

    @Test
    fun snapshotItemsIsAReadOnlyCopy() {
        val handler = ChannelHandler(0)
        @Suppress("UNCHECKED_CAST")
        val items = handler.target as HashSet<Any?>
        items.add("a")
        val snapshot = handler.snapshotItems()
        items.add("b")
        // The snapshot is a copy taken when it is called, so the later "b" is not in it.
        assertEquals(setOf("a"), snapshot)
        assertThrows(UnsupportedOperationException::class.java) { snapshot.add("c") }
    }

    private fun doc(path: String) = StoredDocument(EntryKey(path))

    @Suppress("UNCHECKED_CAST")
    private fun ChannelHandler.changes() = (target as TreeMap<EntryKey, DocumentChange>).values.toList()

    private fun ChannelHandler.typesAndPaths() = changes().map { it.type to it.document.key.path }

    @Test
    fun addChangeKeepsOneNetChangePerKeyInKeyOrder() {
        val handler = ChannelHandler(8)
        val b = doc("b")
        handler.addChange(DocumentChange(MODIFIED, b))
        handler.addChange(DocumentChange(ADDED, doc("a")))
        handler.addChange(DocumentChange(MODIFIED, doc("a")))
        handler.addChange(DocumentChange(REMOVED, doc("b")))
        // Trace: ADDED a then MODIFIED a nets ADDED a, and MODIFIED b then REMOVED b nets REMOVED
        // b, listed in key order with a first even though b came first.
        assertEquals(listOf(ADDED to "a", REMOVED to "b"), handler.typesAndPaths())
        // The REMOVED entry keeps the earlier document instance b, not the newer one sent with it.
        assertSame(b, handler.changes()[1].document)
        val error = assertThrows(AssertionError::class.java) { handler.addChange(DocumentChange(ADDED, doc("a"))) }
        assertEquals("Unsupported combination of changes ADDED after ADDED", error.message)
    }

    @Test
    fun addChangeDropsCancelsRevivesAndKeepsTypes() {
        val handler = ChannelHandler(8)
        handler.addChange(DocumentChange(ADDED, doc("a")))
        handler.addChange(DocumentChange(REMOVED, doc("a")))
        handler.addChange(DocumentChange(REMOVED, doc("b")))
        handler.addChange(DocumentChange(ADDED, doc("b")))
        handler.addChange(DocumentChange(MODIFIED, doc("c")))
        val newer = doc("c")
        handler.addChange(DocumentChange(METADATA, newer))
        handler.addChange(DocumentChange(METADATA, doc("d")))
        handler.addChange(DocumentChange(REMOVED, doc("d")))
        // Trace: ADDED then REMOVED a cancels out, REMOVED then ADDED b becomes MODIFIED, MODIFIED
        // then METADATA c stays MODIFIED, and METADATA then REMOVED d becomes REMOVED.
        assertEquals(listOf(MODIFIED to "b", MODIFIED to "c", REMOVED to "d"), handler.typesAndPaths())
        // Unlike a removal, MODIFIED then METADATA takes the newer document.
        assertSame(newer, handler.changes()[1].document)
    }
}
