/*
 * Drives the text-input and back-gesture channels end to end under Robolectric. JSON calls go
 * through a MessageBus to a ChannelHost, whose decoded CallRecord reaches ChannelHandler, and the
 * tests compare the encoded reply as a string. A shadow InputMethodManager counts restartInput
 * calls in a static counter that setup zeroes before each test. Other tests call ChannelHandler's
 * text-input methods directly and check the plugin's fields, the restart count, and the on-screen
 * rect derived from a transform.
 */
package app.channels

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.window.BackEvent
import io.flutter.plugin.editing.i_2
import messaging.CallRecord
import messaging.ChannelHost
import messengers.MessageBus
import codec.JsonCallCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInputMethodManager
import systemchannels.EditingState

/** Counts input restarts, which Robolectric's own shadow drops. */
@Implements(InputMethodManager::class)
class CountingInputMethodManager : ShadowInputMethodManager() {
    @Implementation
    override fun restartInput(view: View) {
        // Only increments the shared counter, so tests can see how often input was restarted.
        restarts++
    }

    companion object {
        /**
         * Static so tests read it without reaching the shadow instance; it carries over between
         * tests unless reset.
         */
        var restarts = 0
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CountingInputMethodManager::class])
class ChannelsTest {
    private val bus = MessageBus()
    private lateinit var plugin: i_2

    @Before
    fun openTextInput() {
        plugin = i_2(View(RuntimeEnvironment.getApplication()))
        val channel = ChannelHost(bus, "flutter/textinput", JsonCallCodec.INSTANCE)
        // The inner ChannelHandler wraps the plugin, and the outer one gets a CallRecord pairing
        // the channel name with it; both use kind 0 as given.
        channel.setHandler(ChannelHandler(CallRecord("flutter/textinput", ChannelHandler(plugin, 0)), 0))
        // Reset after wiring, so each test counts restarts from zero.
        CountingInputMethodManager.restarts = 0
    }

    /**
     * Splices args in as raw JSON (the literal null by default) and turns the reply bytes back
     * into text; an empty string means the call was not implemented.
     */
    private fun call(method: String, args: String = "null") =
        String(bus.send("flutter/textinput", """{"method": "$method", "args": $args}""".toByteArray()))

    @Test
    fun backGestureAnswersEveryCallAndMapsEvents() {
        // Building the handler on the bus is expected to register the flutter/backgesture
        // receiver; [null] is JsonCallCodec's encoding of success(null).
        ChannelHandler(bus)
        assertEquals("[null]", String(bus.send("flutter/backgesture", """{"method": "startBackGesture", "args": {}}""".toByteArray())))
        // The expected map holds touchOffset as [x, y], and progress and swipeEdge as given.
        val map = ChannelHandler.backEventToMap(BackEvent(3f, 4f, 0.5f, BackEvent.EDGE_RIGHT))!!
        assertEquals(listOf(3f, 4f), map["touchOffset"])
        assertEquals(0.5f, map["progress"])
        assertEquals(BackEvent.EDGE_RIGHT, map["swipeEdge"])
        // A NaN x is expected to leave touchOffset null rather than a list.
        assertNull(ChannelHandler.backEventToMap(BackEvent(Float.NaN, 4f, 0f, BackEvent.EDGE_LEFT))!!["touchOffset"])
    }

    @Test
    fun textInputAnswersEveryMethod() {
        val config = """{"inputType": 1, "autofill": {"uniqueIdentifier": "name", "editingValue": {"text": "Al"}}}"""
        // setClient takes [clientId, configuration]; the client id 5 is expected back with tag 2,
        // which TaggedId documents as a client, along with the autofill id and editing text from
        // the configuration.
        assertEquals("[null]", call("TextInput.setClient", "[5, $config]"))
        assertEquals(2, plugin.e.tag)
        assertEquals(5, plugin.e.id)
        assertEquals("name", plugin.g.id)
        assertEquals("Al", plugin.h.state!!.text)
        assertEquals("[null]", call("TextInput.setEditingState", """{"text": "Ada", "composingStart": 0, "composingEnd": 3}"""))
        assertEquals("Ada", plugin.o.text)
        // Replacing the autofill text "Al" with "Ada" is expected to restart input exactly once.
        assertEquals(1, CountingInputMethodManager.restarts)
        assertFalse(plugin.i)
        // Each of the following known methods is expected to answer success(null), encoded as
        // [null].
        assertEquals("[null]", call("TextInput.show"))
        assertEquals("[null]", call("TextInput.hide"))
        assertEquals("[null]", call("TextInput.sendAppPrivateCommand", """{"action": "go", "data": ""}"""))
        // A column-major identity matrix with translation (2, 3) in elements 12 and 13.
        assertEquals("[null]", call("TextInput.setEditableSizeAndTransform",
            """{"width": 10, "height": 5, "transform": [1,0,0,0, 0,1,0,0, 0,0,1,0, 2,3,0,1]}"""))
        assertEquals("[null]", call("TextInput.finishAutofillContext", "true"))
        assertEquals("[null]", call("TextInput.requestAutofill"))
        // A platform-view client is expected to switch the tag to 4, the platform-view tag in
        // TaggedId.
        assertEquals("[null]", call("TextInput.setPlatformViewClient", """{"platformViewId": 7}"""))
        assertEquals(4, plugin.e.tag)
        // clearClient is expected to reset the tag to 1 (none) and clear two more plugin fields.
        assertEquals("[null]", call("TextInput.clearClient"))
        assertEquals(1, plugin.e.tag)
        assertNull(plugin.f)
        assertNull(plugin.g)
        // An unknown method gets notImplemented, which ChannelHost encodes as an empty reply.
        assertEquals("", call("TextInput.unknown"))
    }

    @Test
    fun badArgumentsAnswerTheError() {
        // With no width, the handler fails with code "error" and the org.json message for the
        // missing key; JsonCallCodec encodes this as [code, message, details].
        assertEquals("""["error","No value for width",null]""", call("TextInput.setEditableSizeAndTransform", "{}"))
    }

    @Test
    fun setEditingStateRestartsOnlyWhenTheComposingTextChanged() {
        // The composing range [1, 3) of "abc" is "bc".
        plugin.o = EditingState("abc", 1, 3)
        val handler = ChannelHandler(plugin, 0)
        // "xbc" keeps "bc" in [1, 3), so no restart is expected.
        handler.setEditingState(EditingState("xbc", 1, 3))
        assertEquals(0, CountingInputMethodManager.restarts)
        // "xbd" turns the composing text into "bd", so one restart is expected.
        handler.setEditingState(EditingState("xbd", 1, 3))
        assertEquals(1, CountingInputMethodManager.restarts)
        // The range [1, 4) of "xbdd" gives "bdd", another change, so a second restart is expected.
        handler.setEditingState(EditingState("xbdd", 1, 4))
        assertEquals(2, CountingInputMethodManager.restarts)
    }

    @Test
    fun editableTransformCoversTheMappedBox() {
        val handler = ChannelHandler(plugin, 0)
        // The rect is in physical pixels, so the logical bounds are scaled by the display density.
        val density = plugin.a.resources.displayMetrics.density.toDouble()
        // Scale 2 with translation (1, 1) maps the 10x5 box to x 1..21 and y 1..11; the left and
        // top are truncated, and the right and bottom are rounded up after scaling.
        handler.updateEditableTransform(10.0, 5.0, doubleArrayOf(2.0, 0.0, 0.0, 0.0, 0.0, 2.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 1.0, 1.0, 0.0, 1.0))
        assertEquals(android.graphics.Rect(density.toInt(), density.toInt(), Math.ceil(21 * density).toInt(), Math.ceil(11 * density).toInt()), plugin.m)
        // w = 0.1 * x + 1: the corner (10, 0) lands at (5, 0) and (10, 5) at (5, 2.5).
        handler.updateEditableTransform(10.0, 5.0, doubleArrayOf(1.0, 0.0, 0.0, 0.1, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0))
        // The y range is 0..5, not 0..2.5, because the corner (0, 5) keeps w = 1 and stays at (0,
        // 5).
        assertEquals(android.graphics.Rect(0, 0, Math.ceil(5 * density).toInt(), Math.ceil(5 * density).toInt()), plugin.m)
    }
}
