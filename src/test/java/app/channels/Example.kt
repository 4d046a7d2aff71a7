/*
 * Runs a scripted session under Robolectric. A shared MessageBus carries the back-gesture and
 * text-input calls as JSON bytes, while platform-view, mouse-cursor and sensitive-content calls go
 * to ChannelHandler.answer directly with Kotlin maps. Every request is printed with its reply, and
 * nothing is asserted.
 */
package app.channels

import android.view.View
import bridges.Link
import codec.JsonCallCodec
import io.flutter.plugin.editing.i_2
import io.flutter.plugin.platform.f
import io.flutter.plugin.platform.n_2
import io.flutter.plugin.platform.o_2
import messaging.CallRecord
import messaging.ChannelHost
import messengers.MessageBus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import platformviews.ViewFactory
import support.SensitivityControl

/**
 * The start: does the host's part. It opens the channels on a bus, sends JSON calls through it,
 * hands decoded calls to the platform handlers, and prints each call with its reply.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        val view = View(context)
        val bus = MessageBus()
        // Built only so it registers its receiver on the bus; the instance itself is not kept.
        ChannelHandler(bus)
        val textInput = ChannelHost(bus, "flutter/textinput", JsonCallCodec.INSTANCE)
        textInput.setHandler(ChannelHandler(CallRecord("flutter/textinput", ChannelHandler(i_2(view), 0)), 0))

        fun send(channel: String, json: String) = println("$channel $json -> " + String(bus.send(channel, json.toByteArray())))
        send("flutter/backgesture", """{"method": "startBackGesture", "args": {"touchOffset": [10, 20], "progress": 0, "swipeEdge": 0}}""")
        send("flutter/textinput", """{"method": "TextInput.setClient", "args": [1, {"inputType": 1}]}""")
        send("flutter/textinput", """{"method": "TextInput.setEditingState", "args": {"text": "Hello", "composingStart": 0, "composingEnd": 5}}""")
        send("flutter/textinput", """{"method": "TextInput.show", "args": null}""")
        // Gives only width, so the printed reply shows how missing arguments are answered.
        send("flutter/textinput", """{"method": "TextInput.setEditableSizeAndTransform", "args": {"width": 10}}""")

        val controller = o_2(context, null)
        // Registers a factory under the view type "label", so the create call below can build a
        // plain View for it.
        controller.a.b["label"] = ViewFactory { ctx, _ -> f { View(ctx) } }
        fun dispatch(name: String, handler: ChannelHandler, method: String, args: Any?) =
            println("$name $method $args -> " + handler.answer(method, args))
        val views = ChannelHandler(CallRecord("flutter/platform_views", n_2(controller)), 5)
        dispatch("flutter/platform_views", views, "create", mapOf("id" to 1, "viewType" to "label", "direction" to 0))
        dispatch("flutter/platform_views", views, "setDirection", mapOf("id" to 1, "direction" to 1))
        // Link.handle maps the kind "text" to PointerIcon.TYPE_TEXT; a kind missing from CURSORS
        // would throw IllegalArgumentException.
        dispatch("flutter/mousecursor", ChannelHandler(Link(Link(view)), 4), "activateSystemCursor", hashMapOf("kind" to "text"))
        val sensitivity = ChannelHandler(Link(SensitivityControl(view)), 6)
        // 1 is "sensitive" on SensitivityControl's 0/1/2 scale; the get call that follows prints
        // what the view now reports.
        dispatch("flutter/sensitivecontent", sensitivity, "SensitiveContent.setContentSensitivity", 1)
        dispatch("flutter/sensitivecontent", sensitivity, "SensitiveContent.getContentSensitivity", null)
    }
}
