/*
 * Checks ChannelHandler's small adapters one at a time, each built by wrapping a different target
 * with a kind. The targets cover menu callbacks, permission results delivered to fragments,
 * context providers, input locking through a ChannelHost delegate, traced runs, group counting and
 * character classification. Robolectric's ShadowLog and ShadowTrace let the tests read the
 * warnings that were logged and the trace sections that were opened.
 */
package app.channels

import android.app.Fragment
import android.util.Log
import chars.CharClass
import contexts.ContextBox
import docchanges.Toggle
import factories.ContextHolder
import fragments.LaunchRecord
import fragments.Manager
import menus.Callback
import menus.Menu
import menus.SubMenu
import menuwidgets.ActionPresenter
import messaging.ChannelHost
import messengers.MessageBus
import codec.JsonCallCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTrace
import providers.ContextService
import tracing.Tracer

@RunWith(RobolectricTestRunner::class)
class GlueTest {
    /** The app's own menu callback, answering a fixed value and keeping what it was told. */
    private class Told(val answer: Boolean) : Callback {
        /**
         * Records each menu passed to onCloseMenu, in order.
         */
        val changed = ArrayList<Menu>()

        override fun onCloseMenu(menu: Menu, closeAll: Boolean) {
            changed.add(menu)
        }

        override fun onOpenSubMenu(subMenu: Menu): Boolean = answer
    }

    @Test
    fun menuCallbackClosesTheRootMenuThenTellsThePresenter() {
        val told = Told(true)
        val root = Menu()
        // Two levels of SubMenu, so root() has to walk through both parents to reach root.
        val sub = SubMenu(SubMenu(root))
        val handler = ChannelHandler(ActionPresenter(root, told), 0)
        // Closing the submenu is expected to close the root menu and to pass the submenu itself,
        // not the root, to the callback.
        handler.onCloseMenu(sub, true)
        assertTrue(root.closed)
        assertEquals(listOf<Menu>(sub), told.changed)
        // onOpenSubMenu passes on the callback's answer; with no callback it answers false.
        assertTrue(handler.onOpenSubMenu(sub))
        assertFalse(ChannelHandler(ActionPresenter(root, null), 0).onOpenSubMenu(sub))
    }

    @Test
    fun onOpenSubMenuNeverForwardsThePresentersOwnMenu() {
        val root = Menu()
        assertFalse(ChannelHandler(ActionPresenter(root, Told(true)), 0).onOpenSubMenu(root))
    }

    @Test
    fun permissionResultsTakeTheOldestLaunchOrWarn() {
        val manager = Manager()
        var delivered = ""
        // Registered under the who id "known"; the second launch names "gone", which has no entry.
        manager.fragmentStore["known"] = object : Fragment() {
            override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
                delivered = "$requestCode ${permissions.toList()} ${grantResults.toList()}"
            }
        }
        manager.launchQueue.add(LaunchRecord("known", 7))
        manager.launchQueue.add(LaunchRecord("gone", 8))
        val handler = ChannelHandler(manager, 0)
        // Grant results are expected in map order as 0 for granted and -1 for denied: CAMERA true
        // gives 0 and RECORD_AUDIO false gives -1.
        handler.onPermissionsResult(mapOf("android.permission.CAMERA" to true, "android.permission.RECORD_AUDIO" to false))
        assertEquals("7 [android.permission.CAMERA, android.permission.RECORD_AUDIO] [0, -1]", delivered)
        // Delivering the result removes the oldest launch record, leaving only "gone".
        assertEquals(listOf("gone"), manager.launchQueue.map { it.fragmentWho })
        assertTrue(ShadowLog.getLogsForTag("FragmentManager").isEmpty())
        // The record for "gone" is taken but its fragment is missing, so a warning is logged; the
        // next call finds the queue empty and logs that nothing was requested.
        handler.onPermissionsResult(mapOf("android.permission.CAMERA" to false))
        handler.onPermissionsResult(emptyMap<String, Any>())
        // $handler means the handler's own toString is expected inside the second warning.
        assertEquals(listOf("Permission request result delivered for unknown Fragment gone", "No permissions were requested for $handler"),
            ShadowLog.getLogsForTag("FragmentManager").map { assertEquals(Log.WARN, it.type); it.msg })
    }

    @Test
    fun providersBuildTheServiceOrAnswerThePackageName() {
        val context = RuntimeEnvironment.getApplication()
        // Kind 19 with a ContextHolder builds a ContextService on the same context, while kind 0
        // with a ContextBox answers the package name.
        assertSame(context, (ChannelHandler(ContextHolder(context), 19).get() as ContextService).context)
        assertEquals(context.packageName, ChannelHandler(ContextBox(context), 0).get())
    }

    @Test
    fun inputLockTogglesTheDelegateOnlyWhileOneIsAttached() {
        val host = ChannelHost(MessageBus(), "flutter/lock", JsonCallCodec.INSTANCE)
        val handler = ChannelHandler(host, 0)
        // Expected to throw IllegalStateException, the exception ChannelHost.checkActive raises
        // while delegate is null.
        assertThrows(IllegalStateException::class.java) { handler.lockInput() }
        val toggle = Toggle()
        host.delegate = toggle
        // lockInput disables the toggle and unlockInput enables it again.
        handler.lockInput()
        assertFalse(toggle.enabled)
        handler.unlockInput()
        assertTrue(toggle.enabled)
    }

    @Test
    fun runTracesTheStepOnceInsideItsSection() {
        val sections = ArrayList<String>()
        // The step records the trace sections that are open while it runs.
        val handler = ChannelHandler(Tracer { sections.addAll(ShadowTrace.getCurrentSections()) }, 0)
        handler.run()
        // The step ran exactly once, inside one section named "build overlays".
        assertEquals(listOf("build overlays"), sections)
        // That section has also been closed by the time run returns.
        assertEquals(listOf("build overlays"), ShadowTrace.getPreviousSections().toList())
    }

    @Test
    fun countGroupsCountsCompleteGroups() {
        // 5 items in groups of 2 make 2 complete groups; the remainder of 1 is dropped.
        assertEquals(2, ChannelHandler.countGroups(5, 2))
    }

    @Test
    fun countGroupsWithGroupSizeZeroIsCountPlusOne() {
        // With a group size of 0 the result is count + 1: 3 gives 4 and 0 gives 1.
        assertEquals(4, ChannelHandler.countGroups(3, 0))
        assertEquals(1, ChannelHandler.countGroups(0, 0))
    }

    @Test
    fun ofCharacterClassifiesOneCharacterText() {
        val handler = ChannelHandler.ofCharacter("a")
        // ofCharacter builds a handler of kind 29 whose target is the character's class.
        assertEquals(29, handler.kind)
        assertEquals(CharClass.LETTER, handler.target)
        // Null, empty and multi-character text all give UNINITIALIZED, while a single character is
        // classified: "7" is DIGIT and "!" is OTHER.
        assertEquals(listOf(CharClass.DIGIT, CharClass.WHITESPACE, CharClass.OTHER, CharClass.UNINITIALIZED, CharClass.UNINITIALIZED, CharClass.UNINITIALIZED),
            listOf("7", " ", "!", null, "", "ab").map { ChannelHandler.ofCharacter(it).target })
    }
}
