/*
 * Checks ChannelHandler as a method-call dispatcher through the answer helper, which wraps a
 * method name and arguments in a CallRecord, passes it to dispatchMethodCall and reads back what
 * the Answer reply kept. Success values come back as they are, failures as "code: message" strings
 * and unknown methods as "not implemented", so one assertEquals checks each call. The tests pair
 * the second constructor argument 5 with the n_2 platform-views handler, 4 with a cursor target
 * and 6 with a sensitivity control. The platform-view tests share one controller, whose factory
 * registry and id-to-view map the handler reads and changes, and one View that the factories
 * return.
 */
package app.channels

import android.view.PointerIcon
import android.view.View
import bridges.Link
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.platform.n_2
import io.flutter.plugin.platform.o_2
import java.nio.ByteBuffer
import messaging.CallRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.SensitivityControl
import systemchannels.Reply

/** Keeps what a handler answered, as the host's reply would. */
class Answer : Reply {
    /**
     * Starts as "none" so a handler that never replies can be told apart from one that succeeded
     * with null.
     */
    var value: Any? = "none"

    override fun success(result: Any?) {
        value = result
    }

    override fun fail(details: String?, code: String?, message: String?) {
        // Details are dropped, so a failure with code "error" reads as "error: " followed by the
        // message, which the assertions match on.
        value = "$code: $message"
    }

    override fun notImplemented() {
        value = "not implemented"
    }
}

/**
 * A fresh Answer per call keeps earlier replies out, and the value is read right after dispatch,
 * so a reply that came later would show as "none".
 */
fun ChannelHandler.answer(method: String, args: Any?): Any? = Answer().also { dispatchMethodCall(CallRecord(method, args), it) }.value

@RunWith(RobolectricTestRunner::class)
class PlatformChannelsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val view = View(context)
    private val controller = o_2(context, FlutterJNI(true))
    private val views = ChannelHandler(CallRecord("flutter/platform_views", n_2(controller)), 5)

    @Test
    fun platformViewsCreateActOnAndDisposeViews() {
        var params: Any? = null
        controller.a.b["box"] = platformviews.ViewFactory { _, args -> params = args; io.flutter.plugin.platform.f { view } }
        assertEquals(null, views.answer("create", mapOf("id" to 1, "viewType" to "box", "direction" to View.LAYOUT_DIRECTION_RTL, "params" to byteArrayOf(7))))
        // The byte array sent as params reaches the factory wrapped in a ByteBuffer.
        assertEquals(ByteBuffer.wrap(byteArrayOf(7)), params)
        assertEquals(View.LAYOUT_DIRECTION_RTL, view.rawLayoutDirection)
        assertEquals(null, views.answer("setDirection", mapOf("id" to 1, "direction" to View.LAYOUT_DIRECTION_LTR)))
        assertEquals(View.LAYOUT_DIRECTION_LTR, view.rawLayoutDirection)
        assertEquals(null, views.answer("clearFocus", 1))
        // The touch must name view 1, which exists, or n_2 would throw while looking the view up.
        assertEquals(null, views.answer("touch", listOf(1, 0, 0, 0, 1, null, null, 0, 0, 1.0, 1.0, 0, 0, 0, 0, 0)))
        assertEquals(true, views.answer("isSurfaceControlEnabled", null))
        assertEquals(null, views.answer("dispose", mapOf("id" to 1)))
        // Dispose removed id 1 from the controller's view map, so the lookup throws and the
        // handler reports the exception text as an error.
        assertTrue((views.answer("clearFocus", 1) as String).startsWith("error: java.lang.IllegalStateException: No platform view with id: 1"))
        assertEquals("not implemented", views.answer("resize", null))
        // With a null FlutterJNI the answer is false, and the empty channel name does not change
        // that.
        assertEquals(false, ChannelHandler(CallRecord("", n_2(o_2(context, null))), 5).answer("isSurfaceControlEnabled", null))
    }

    @Test
    fun createReportsUnregisteredTypesAndMissingViews() {
        assertTrue((views.answer("create", mapOf("id" to 1, "viewType" to "map", "direction" to 0)) as String)
            .startsWith("error: java.lang.IllegalStateException: Trying to create a platform view of unregistered type: map\n\tat "))
        controller.a.b["empty"] = platformviews.ViewFactory { _, _ -> io.flutter.plugin.platform.f { null } }
        assertTrue((views.answer("create", mapOf("id" to 2, "viewType" to "empty", "direction" to 0)) as String)
            .contains("PlatformView#getView() returned null"))
        // Neither failed create leaves a view in the controller's map.
        assertTrue(controller.i.isEmpty())
    }

    @Test
    fun mouseCursorActivatesTheSystemCursor() {
        val cursor = ChannelHandler(Link(Link(view)), 4)
        // The "click" kind selects the hand icon, and the call answers true.
        assertEquals(true, cursor.answer("activateSystemCursor", hashMapOf("kind" to "click")))
        assertEquals(PointerIcon.getSystemIcon(context, PointerIcon.TYPE_HAND), view.pointerIcon)
        assertEquals("error: Error when setting cursors: Unknown cursor kind spin", cursor.answer("activateSystemCursor", hashMapOf("kind" to "spin")))
    }

    @Test
    fun sensitiveContentGetsAndSetsTheViewsSensitivity() {
        val sensitivity = ChannelHandler(Link(SensitivityControl(view)), 6)
        assertEquals(null, sensitivity.answer("SensitiveContent.setContentSensitivity", 1))
        assertEquals(View.CONTENT_SENSITIVITY_SENSITIVE, view.contentSensitivity)
        assertEquals(1, sensitivity.answer("SensitiveContent.getContentSensitivity", null))
        assertEquals(null, sensitivity.answer("SensitiveContent.setContentSensitivity", 2))
        assertEquals(2, sensitivity.answer("SensitiveContent.getContentSensitivity", null))
        assertEquals(true, sensitivity.answer("SensitiveContent.isSupported", null))
    }

    @Test
    fun setContentSensitivityRefusesAnUnknownIndex() {
        val sensitivity = ChannelHandler(Link(SensitivityControl(view)), 6)
        assertEquals("error: contentSensitivityIndex 5 not known to the SensitiveContentChannel.",
            sensitivity.answer("SensitiveContent.setContentSensitivity", 5))
        assertEquals(View.CONTENT_SENSITIVITY_AUTO, view.contentSensitivity)
    }
}
