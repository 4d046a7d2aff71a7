/*
 * Adapts one object, held in target, to many callback interfaces, and kind chooses the behaviour
 * wherever an interface method has more than one. Most methods cast target to the one type they
 * need, so an instance must only be driven through the methods that match how it was built. The
 * Int constructor seeds a container such as a TreeMap, a state holder or a set, and the
 * message-bus constructor opens a back-gesture channel. dispatchMethodCall routes framework method
 * calls by kind to cursor, platform-view, content-sensitivity or text-input handling. In the
 * text-input case the call's payload is another ChannelHandler whose target is the editing plugin,
 * and its setClient, setEditingState and updateEditableTransform do the work.
 */
package app.channels

import adsmodel.AdPayload

import android.app.Fragment
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import android.view.autofill.AutofillManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.window.BackEvent

import appcore.AppInstance

import authimpl.AccountImpl

import authmodel.Settings
import authmodel.SettingsBuilder
import authmodel.TokenResult

import boundary.BoundaryProxies

import bridges.Link

import chars.CharClass
import chars.CharClasses

import checks.Failures

import codec.BinaryCodec
import codec.CallHandler
import codec.JsonCallCodec

import com.google.android.gms.common.api.internal.t_2
import com.google.android.gms.common.internal.J_2
import com.google.android.gms.common.internal.e_2
import com.google.android.gms.common.internal.v_2
import com.google.android.gms.internal.ads.zzdde
import com.google.android.gms.internal.ads.zzgay
import com.google.android.gms.internal.base.zaa
import com.google.android.gms.internal.base.zac
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.FirebaseAuth

import contexts.ContextBox

import coroutines.Resumable

import docchanges.ChangeType
import docchanges.DocumentChange
import docchanges.Toggle

import errors.UnmatchedBranchException

import factories.ContextHolder
import factories.ValueFactory

import flow.Collector
import flow.Source
import flow.StateHolder

import flowsupport.Sentinels

import fragments.Manager

import hooks.Hook

import inject.ValueProvider

import inputs.TaggedId

import intrinsics.SuspendMarker

import io.flutter.embedding.engine.FlutterJNI

import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Collections
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicBoolean

import menus.Callback
import menus.Menu
import menus.SubMenu

import menuwidgets.ActionPresenter

import messaging.BoundsAccumulator
import messaging.CallRecord
import messaging.ChannelHost
import messaging.HandlerSet

import messengers.MessageBus

import model.EntryKey
import model.StoredDocument

import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import platformviews.ViewFactory

import providers.ContextService

import results.ResultCallback

import states.Final
import states.Idle
import states.Ranked
import states.StateCollector
import states.StateValue
import states.Unset

import store.Registry

import support.RunnableAdapter
import support.SensitivityControl

import systemchannels.EditingState
import systemchannels.InputConfiguration
import systemchannels.Reply
import systemchannels.TouchEvent

import telemetry.LoggingClient

import text.Strings

import tracing.Step
import tracing.Tracer

import units.UnitValue

import webkitcompat.ProviderFactory

/**
 * Shared handler whose role is chosen by [kind]; [target] holds the object it works on.
 */
class ChannelHandler(@JvmField var target: Any?, @JvmField val kind: Int) : ProviderFactory, CallHandler, Step, zzgay<Any?>, ValueProvider, Source, Continuation<Any?, Any?>, ResultCallback, ValueFactory, e_2, t_2, Callback, Hook {

    /**
     * Gives each kind the container its methods expect: 8 gets the TreeMap that addChange merges
     * into, 14 gets a StateHolder starting at Unset for currentState and updateState, 15 gets an
     * AtomicBoolean and 28 gets a SparseIntArray. Kind 1 leaves target null, and every other kind
     * gets the HashSet that snapshotItems copies.
     */
    constructor(kind: Int) : this(null, kind) {
        when (kind) {
            // kind 1 starts without a target
            1 -> {}
            // A TreeMap keeps entries ordered by key, so the EntryKey values stored here must be
            // mutually comparable.
            8 -> this.target = TreeMap<Any?, Any?>()
            // Unset is one of the two states that updateState always replaces, whatever the
            // incoming rank.
            14 -> this.target = StateHolder(Unset.INSTANCE)
            15 -> this.target = AtomicBoolean(false)
            28 -> this.target = SparseIntArray()
            else -> this.target = HashSet<Any?>()
        }
    }

    /**
     * Opens the flutter/backgesture channel over the given messenger using the JSON method-call
     * codec, with kind 3. The channel becomes target, and a HandlerSet of kind 3 receives its
     * incoming calls.
     */
    constructor(messenger: MessageBus) : this(null, 3) {
        val channel = ChannelHost(messenger, "flutter/backgesture", JsonCallCodec.INSTANCE)
        this.target = channel
        channel.setHandler(HandlerSet(3))
    }

    /**
     * When a submenu closes, the root of its parent menu is closed as well, with false passed. The
     * presenter's own callback, if it has one, then receives the original menu and flag.
     */
    override fun onCloseMenu(menu: Menu, closeAll: Boolean) {
        if (menu is SubMenu) {
            menu.parentMenu.root().close(false)
        }
        val callback: Callback? = (target as ActionPresenter).callback
        callback?.onCloseMenu(menu, closeAll)
    }

    /**
     * Writes target, which must be a v_2, into the parcel taken from service.zaa() through
     * zac.zac, then passes that parcel to zad with code 1. The task is completed with null as soon
     * as zad returns, so the caller gets no result value back from the service.
     */
    override fun accept(client: Any?, completion: Any?) {
        val gmsClient = client as LoggingClient
        val source = completion as TaskCompletionSource<Any?>
        val service: zaa = gmsClient.getService()
        val parcel: Parcel = service.zaa()
        zac.zac(parcel, target as v_2)
        service.zad(1, parcel)
        source.setResult(null)
    }

    /**
     * Forwards straight to the wrapped provider factory. The other factory methods below also wrap
     * what they return through BoundaryProxies.castTo.
     */
    override fun getSupportedFeatures(): Array<String>? {
        return (target as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    /**
     * Turns a map of permission name to granted flag into the parallel arrays the fragment
     * callback expects. Keys and values come from the same map, so permissions[i] lines up with
     * grantResults[i]. For example, {CAMERA=true, MIC=false} gives [CAMERA, MIC] and
     * [PERMISSION_GRANTED (0), PERMISSION_DENIED (-1)]. Every value must be a non-null Boolean, or
     * the cast throws.
     */
    override fun onPermissionsResult(results: Any?) {
        val grants = results as Map<String?, Any?>
        val permissions: Array<String?> = grants.keys.toTypedArray()
        val values: ArrayList<Any?> = ArrayList(grants.values)
        val grantResults = IntArray(values.size)
        for (i in values.indices) {
            grantResults[i] = if (values[i] as Boolean) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        val manager = target as Manager
        // Results are matched to the oldest pending launch record and handed to its fragment with
        // the record's request code. With none pending, or for a fragment no longer in the store,
        // only a warning is logged.
        val record = manager.launchQueue.pollFirst()
        if (record == null) {
            Log.w("FragmentManager", "No permissions were requested for $this")
        } else {
            val who: String = record.fragmentWho
            val fragment = manager.fragmentStore.lookup(who)
            if (fragment == null) {
                Log.w("FragmentManager", "Permission request result delivered for unknown Fragment $who")
            } else {
                (fragment as Fragment).onRequestPermissionsResult(record.requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Asks the wrapped factory for a provider for this WebView, then views the returned object
     * through the boundary interface.
     */
    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface? {
        return BoundaryProxies.castTo(WebViewProviderBoundaryInterface::class.java, (target as WebViewProviderFactoryBoundaryInterface).createWebView(webView))
    }

    /**
     * Wraps the downstream collector in a StateCollector built with 1 and collects from the
     * upstream Source held in target. The suspension marker is passed straight back so that the
     * caller suspends. Any completed outcome is reported as Unit, whatever value upstream
     * returned.
     */
    override fun collectState(collector: Collector, continuation: Resumable): Any? {
        val adapter = StateCollector(collector, 1)
        val outcome: Any? = (target as Source).collectState(adapter, continuation)
        if (outcome === SuspendMarker.COROUTINE_SUSPENDED) {
            return outcome
        }
        return UnitValue.VALUE
    }

    /**
     * Folds a new change into the pending change for the same document key, so each key holds at
     * most one net change. For example, ADDED then MODIFIED leaves ADDED with the newest document,
     * and a following REMOVED then drops the key entirely. Pairs that no rule covers, such as
     * ADDED after ADDED, ADDED after METADATA, MODIFIED after REMOVED or REMOVED after REMOVED, go
     * to Failures.fail.
     */
    fun addChange(change: DocumentChange) {
        val document: StoredDocument = change.document
        val key: EntryKey = document.key
        val treeMap = target as TreeMap<EntryKey, DocumentChange>
        val existing: DocumentChange? = treeMap.get(key)
        if (existing == null) {
            treeMap.put(key, change)
        } else {
            val added: ChangeType = ChangeType.ADDED
            val metadata: ChangeType = ChangeType.METADATA
            val oldType: ChangeType = existing.type
            val newType: ChangeType = change.type
            // A pending METADATA-only change is overwritten by any later change except ADDED,
            // because the later change already carries the newer document. This includes another
            // METADATA.
            if (newType != added && oldType == metadata) {
                treeMap.put(key, change)
            } else {
                val removed: ChangeType = ChangeType.REMOVED
                // A metadata-only update keeps the pending type, so an earlier ADDED or MODIFIED
                // is not downgraded, but it takes the newer document.
                if (newType == metadata && oldType != removed) {
                    treeMap.put(key, DocumentChange(oldType, document))
                } else {
                    val modified: ChangeType = ChangeType.MODIFIED
                    if (newType == modified && oldType == modified) {
                        treeMap.put(key, DocumentChange(modified, document))
                    } else if (newType == modified && oldType == added) {
                        treeMap.put(key, DocumentChange(added, document))
                    } else if (newType == removed && oldType == added) {
                        // Added and then removed within the same batch cancels out, so nothing is
                        // reported for this key.
                        treeMap.remove(key)
                    } else if (newType == removed && oldType == modified) {
                        // The removal keeps the previously stored document rather than the one
                        // carried by the removal.
                        treeMap.put(key, DocumentChange(removed, existing.document))
                    } else {
                        // The only pair left that passes is ADDED after REMOVED, which nets to
                        // MODIFIED with the new document.
                        if (newType != added || oldType != removed) {
                            Failures.fail("Unsupported combination of changes %s after %s", newType, oldType)
                            throw NullPointerException()
                        }
                        treeMap.put(key, DocumentChange(modified, document))
                    }
                }
            }
        }
    }

    /**
     * Returns false without consulting the callback when the menu being opened is the presenter's
     * own menu. Otherwise the callback decides, and having no callback also means false.
     */
    override fun onOpenSubMenu(subMenu: Menu): Boolean {
        val presenter = target as ActionPresenter
        val menu: Menu? = presenter.menu
        if (subMenu === menu) {
            return false
        }
        val callback: Callback? = presenter.callback
        return callback?.onOpenSubMenu(subMenu) ?: false
    }

    /**
     * Kind 19 builds a new ContextService over the holder's context on every call. Any other kind
     * returns the package name of the boxed context, and a null name is rejected with
     * NullPointerException, so callers never receive null.
     */
    override fun get(): Any {
        when (this.kind) {
            19 -> {
                val context = (target as ContextHolder).value
                return ContextService(context)
            }
            else -> {
                val packageName: String? = (target as ContextBox).context.getPackageName()
                if (packageName == null) {
                    throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                }
                return packageName
            }
        }
    }

    /**
     * Fetches the statics object from the wrapped factory and views it through
     * StaticsBoundaryInterface.
     */
    override fun getStatics(): StaticsBoundaryInterface? {
        return BoundaryProxies.castTo(StaticsBoundaryInterface::class.java, (target as WebViewProviderFactoryBoundaryInterface).getStatics())
    }

    /**
     * Fetches the converter from the wrapped factory and views it through the compat-converter
     * boundary interface.
     */
    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface? {
        return BoundaryProxies.castTo(WebkitToCompatConverterBoundaryInterface::class.java, (target as WebViewProviderFactoryBoundaryInterface).getWebkitToCompatConverter())
    }

    /**
     * Holds the host's monitor while checkActive runs and the Toggle delegate is switched off.
     * unlockInput locks the same host, so toggles made from different threads are applied one at a
     * time.
     */
    fun lockInput() {
        val host = target as ChannelHost
        synchronized(host) { host.checkActive(); (host.delegate as Toggle).setEnabled(false) }
    }

    fun unlockInput() {
        val host = target as ChannelHost
        synchronized(host) { host.checkActive(); (host.delegate as Toggle).setEnabled(true) }
    }

    /**
     * Reads the holder's raw STATE slot. Sentinels.NULL marks a stored null and is turned back
     * into null here, which matches how updateState encodes null before it writes.
     */
    fun currentState(): StateValue? {
        val holder = target as StateHolder
        val current: Any? = StateHolder.STATE.get(holder)
        return (if (current === Sentinels.NULL) null else current) as StateValue?
    }

    /**
     * The set is copied while its lock is held, so later changes do not show through.
     */
    fun snapshotItems(): MutableSet<Any?> {
        // The lock only keeps out writers that also synchronize on this same set object. The
        // returned view is unmodifiable and detached from target.
        synchronized(target as HashSet<Any?>) { return Collections.unmodifiableSet(HashSet(target as HashSet<Any?>)) }
    }

    /**
     * Moves the plugin to a new framework client with tag 2 and the given id. d() runs before
     * anything changes, and the old h has e(plugin) called on it before h is replaced. The new h
     * only gets a(plugin) after the configuration, client and flags are set. Setting i to true
     * makes the next setEditingState restart the input method.
     */
    fun setClient(clientId: Int, configuration: InputConfiguration) {
        val plugin = target as io.flutter.plugin.editing.i_2
        plugin.d()
        plugin.f = configuration
        plugin.e = TaggedId(2, clientId)
        plugin.h.e(plugin)
        val autofill: Registry? = configuration.autofill
        // The replacement h is seeded from the autofill registry's value as an EditingState, or
        // from null when the configuration has no autofill.
        plugin.h = io.flutter.plugin.editing.e_2(if (autofill != null) autofill.value as EditingState? else null, plugin.a)
        plugin.e(configuration)
        plugin.i = true
        if (plugin.e.tag == 3) {
            plugin.p = false
        }
        // m holds the rectangle that updateEditableTransform computes and requestAutofill reads,
        // so the previous client's rectangle is dropped here.
        plugin.m = null
        plugin.h.a(plugin)
    }

    /**
     * Projects the editable's corners through a 4x4 column-major transform and stores their
     * bounding box, in pixels, as plugin.m. minMax holds [minX, maxX, minY, maxY] and is seeded
     * from the corner (0,0). That corner maps to (t[12]/t[15], t[13]/t[15]), for example (10, 20)
     * for a plain translation. BoundsAccumulator then takes in the other three corners.
     */
    fun updateEditableTransform(width: Double, height: Double, transform: DoubleArray) {
        val plugin = target as io.flutter.plugin.editing.i_2
        val minMax = DoubleArray(4)
        // The transform counts as affine only when the perspective entries t[3] and t[7] are zero
        // and t[15] is one. The accumulator receives this flag along with the matrix.
        val isAffine = transform[3] == 0.0 && transform[7] == 0.0 && transform[15] == 1.0
        minMax[0] = transform[12] / transform[15]
        minMax[1] = minMax[0]
        minMax[2] = transform[13] / transform[15]
        minMax[3] = minMax[2]
        val bounds = BoundsAccumulator(isAffine, transform, minMax)
        bounds.include(width, 0.0)
        bounds.include(width, height)
        bounds.include(0.0, height)
        // The bounds are in logical units, so the display density converts them to physical
        // pixels.
        val density: Double = plugin.a.getContext().getResources().getDisplayMetrics().density.toDouble()
        // Left and top are truncated with toInt, while right and bottom are rounded up with ceil,
        // so fractional pixels stay inside. At density 2, a min x of 10.3 gives left 20 and a max
        // x of 110.3 gives right 221.
        plugin.m = Rect((minMax[0] * density).toInt(), (minMax[2] * density).toInt(), Math.ceil((minMax[1] * density)).toInt(), Math.ceil((minMax[3] * density)).toInt())
    }

    /**
     * Stores the new state, pushes it to h through f(state), and restarts the input method on the
     * view when flag i is set. If no restart is pending and the old state has a composing region
     * (start >= 0, end > start), i is set unless the new region has the same length and
     * characters. Old "el" against new "el" at another offset needs no restart, while "el" against
     * "ex" does.
     */
    fun setEditingState(state: EditingState) {
        val plugin = target as io.flutter.plugin.editing.i_2
        val view: View = plugin.a
        if (!plugin.i) {
            val editable: EditingState? = plugin.o
            if (editable != null && editable.composingStart >= 0 && editable.composingEnd > editable.composingStart) {
                val length: Int = editable.composingEnd - editable.composingStart
                // A restart is needed unless the composing text is unchanged.
                var changed = true
                // Regions of different length skip the character comparison and keep changed true.
                if (length == state.composingEnd - state.composingStart) {
                    var offset = 0
                    while (true) {
                        if (offset >= length) {
                            changed = false
                            break
                        }
                        // Both regions are walked from their own composingStart, so only the
                        // composed characters are compared and not their positions in the text.
                        if (editable.text[offset + editable.composingStart] != state.text[offset + state.composingStart]) {
                            break
                        }
                        offset++
                    }
                }
                plugin.i = changed
            }
        }
        plugin.o = state
        plugin.h.f(state)
        // The flag is cleared right after the restart, so the next update is judged afresh against
        // the stored state.
        if (plugin.i) {
            plugin.b.restartInput(view)
            plugin.i = false
        }
    }

    /**
     * Routes a method call by kind: 4 handles the cursor, 5 handles platform views, 6 handles
     * content sensitivity, and any other kind handles text input. Each branch first checks its
     * target's delegate or payload, and when that is null it returns without replying.
     */
    override fun dispatchMethodCall(call: CallRecord, result: Reply) {
        // These are fallback values. A current sensitivity other than 0, 1 or 2 is reported as 3,
        // and a requested index of 2 keeps requested at its default of 2.
        var sensitivity = 3
        var requested = 2
        when (kind) {
            4 -> {
                val mouseCursorChannel = target as Link
                if (mouseCursorChannel.delegate != null) {
                    val method = call.name as String
                    try {
                        // Only activateSystemCursor is handled.
                        if (method == "activateSystemCursor") {
                            // The payload must be a HashMap, and its "kind" entry, which may be
                            // null, is passed unchanged to the delegate.
                            val cursorKind = (call.payload as HashMap<*, *>)["kind"] as String?
                            try {
                                (mouseCursorChannel.delegate as Link).handle(cursorKind)
                            } catch (e: Exception) {
                                // A delegate failure is answered with its message, and the method
                                // returns so that no success reply follows.
                                result.fail(null, "error", "Error when setting cursors: " + e.message)
                                return
                            }
                            result.success(true)
                        }
                    } catch (e2: Exception) {
                        // Failures outside the delegate call, such as a payload that is not a
                        // HashMap, are answered as an unhandled error.
                        result.fail(null, "error", "Unhandled error: " + e2.message)
                    }
                }
            }

            5 -> {
                val platformViewsChannel = target as CallRecord
                if (platformViewsChannel.payload != null) {
                    val method = call.name as String
                    val arguments: Any? = call.payload
                    when (method) {
                        "create" -> {
                            // "params" is optional but, when present, must be raw bytes. These
                            // bytes are decoded with BinaryCodec only after the factory lookup
                            // succeeds.
                            val map = arguments as Map<*, *>
                            val byteBuffer: ByteBuffer? =
                                if (map.containsKey("params")) ByteBuffer.wrap(map.get("params") as ByteArray) else null
                            try {
                                // id and direction must be Ints. Only IllegalStateException is
                                // turned into an error reply here.
                                val id = map.get("id") as Int
                                val viewType = map.get("viewType") as String?
                                val direction = map.get("direction") as Int
                                val controller = (platformViewsChannel.payload as io.flutter.plugin.platform.n_2).b
                                // Factories are looked up by view-type name. An unknown type
                                // throws IllegalStateException, which the catch below turns into
                                // an error reply.
                                val factory = (controller.a.b as HashMap<*, *>).get(viewType) as ViewFactory?
                                if (factory == null) {
                                    throw IllegalStateException("Trying to create a platform view of unregistered type: $viewType")
                                }
                                val creationArgs: Any? = if (byteBuffer != null) BinaryCodec.INSTANCE.decode(byteBuffer) else null
                                val platformView: io.flutter.plugin.platform.f = factory.create(controller.c, creationArgs)
                                val view: View? = platformView.getView()
                                if (view == null) {
                                    throw IllegalStateException("PlatformView#getView() returned null, but an Android view reference was expected.")
                                }
                                // The view must exist and takes the requested layout direction
                                // before the platform view is stored under its id.
                                view.setLayoutDirection(direction)
                                controller.i.put(id, platformView)
                                result.success(null)
                            } catch (e4: IllegalStateException) {
                                // The full stack trace is sent back as the error message.
                                result.fail(null, "error", Log.getStackTraceString(e4))
                            }
                        }

                        "clearFocus" -> {
                            val id = arguments as Int
                            try {
                                (platformViewsChannel.payload as io.flutter.plugin.platform.n_2).c(id)
                                result.success(null)
                            } catch (e4: IllegalStateException) {
                                result.fail(null, "error", Log.getStackTraceString(e4))
                            }
                        }

                        "touch" -> {
                            // The touch payload is a flat list of 16 elements in fixed order.
                            // Elements 9 and 10 must be Doubles and are narrowed to Float, element
                            // 15 may be any Number and is widened to Long, and elements 5 and 6
                            // pass through untyped.
                            val list = arguments as List<*>
                            val touchEvent = TouchEvent(
                                list.get(0) as Int,
                                list.get(1) as Number,
                                list.get(2) as Number,
                                list.get(3) as Int,
                                list.get(4) as Int,
                                list.get(5),
                                list.get(6),
                                list.get(7) as Int,
                                list.get(8) as Int,
                                (list.get(9) as Double).toFloat(),
                                (list.get(10) as Double).toFloat(),
                                list.get(11) as Int,
                                list.get(12) as Int,
                                list.get(13) as Int,
                                list.get(14) as Int,
                                (list.get(15) as Number).toLong()
                            )
                            try {
                                (platformViewsChannel.payload as io.flutter.plugin.platform.n_2).i(touchEvent)
                                result.success(null)
                            } catch (e4: IllegalStateException) {
                                result.fail(null, "error", Log.getStackTraceString(e4))
                            }
                        }

                        "setDirection" -> {
                            val map = arguments as Map<*, *>
                            val id = map.get("id") as Int
                            val direction = map.get("direction") as Int
                            try {
                                (platformViewsChannel.payload as io.flutter.plugin.platform.n_2).k(id, direction)
                                result.success(null)
                            } catch (e4: IllegalStateException) {
                                result.fail(null, "error", Log.getStackTraceString(e4))
                            }
                        }

                        "isSurfaceControlEnabled" -> {
                            // With no FlutterJNI attached, the reply is false instead of an error.
                            val jni: FlutterJNI? = (platformViewsChannel.payload as io.flutter.plugin.platform.n_2).b.e
                            result.success(if (jni != null) jni.IsSurfaceControlEnabled() else false)
                        }

                        "dispose" -> {
                            val id = (arguments as Map<*, *>).get("id") as Int
                            try {
                                (platformViewsChannel.payload as io.flutter.plugin.platform.n_2).e(id)
                                result.success(null)
                            } catch (e4: IllegalStateException) {
                                result.fail(null, "error", Log.getStackTraceString(e4))
                            }
                        }

                        else -> result.notImplemented()
                    }
                }
            }

            6 -> {
                val sensitiveContentChannel = target as Link
                if (sensitiveContentChannel.delegate != null) {
                    val method = call.name as String
                    when (method) {
                        "SensitiveContent.getContentSensitivity" -> try {
                            // The delegate's level is mapped onto the reply: 0, 1 and 2 pass
                            // through as they are, and any other value keeps the fallback 3.
                            val current = (sensitiveContentChannel.delegate as SensitivityControl).current()
                            if (current != 0) {
                                if (current != 1) {
                                    if (current == 2) {
                                        sensitivity = 2
                                    }
                                } else {
                                    sensitivity = 1
                                }
                            } else {
                                sensitivity = 0
                            }
                            result.success(sensitivity)
                        } catch (e5: IllegalStateException) {
                            result.fail(null, "error", e5.message)
                        } catch (e6: IllegalArgumentException) {
                            result.fail(null, "error", e6.message)
                        }

                        "SensitiveContent.setContentSensitivity" -> {
                            // Indexes 0 and 1 are copied and 2 keeps the default 2. Any other
                            // index throws IllegalArgumentException, which is answered as an error
                            // reply with its message.
                            val index = call.payload as Int
                            try {
                                val control = sensitiveContentChannel.delegate as SensitivityControl
                                if (index != 0) {
                                    if (index != 1) {
                                        if (index != 2) {
                                            throw IllegalArgumentException(Strings.wrap(index,
                                                "contentSensitivityIndex ",
                                                " not known to the SensitiveContentChannel."))
                                        }
                                    } else {
                                        requested = 1
                                    }
                                } else {
                                    requested = 0
                                }
                                control.update(requested)
                                result.success(null)
                            } catch (e5: IllegalStateException) {
                                result.fail(null, "error", e5.message)
                            } catch (e6: IllegalArgumentException) {
                                result.fail(null, "error", e6.message)
                            }
                        }

                        "SensitiveContent.isSupported" -> result.success(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)

                        else -> result.notImplemented()
                    }
                }
            }

            else -> {
                // Every text-input case below needs a payload; without one the call is dropped
                // with no reply.
                val textInputChannel = target as CallRecord
                if (textInputChannel.payload == null) {
                    return
                }
                val method = call.name as String
                val arguments: Any? = call.payload
                when (method) {
                    "TextInput.setPlatformViewClient" -> try {
                        val jsonObject = arguments as JSONObject
                        val viewId: Int = jsonObject.getInt("platformViewId")
                        val usesVirtualDisplay: Boolean = jsonObject.optBoolean("usesVirtualDisplay", false)
                        // The payload handler's target is the editing plugin that every text-input
                        // case works on.
                        val plugin = (textInputChannel.payload as ChannelHandler).target as io.flutter.plugin.editing.i_2
                        // A platform view on a virtual display takes focus and gets tag 3, and
                        // input restarts at once with the restart flag cleared. Any other platform
                        // view gets tag 4 and no restart.
                        if (usesVirtualDisplay) {
                            val view: View = plugin.a
                            view.requestFocus()
                            plugin.e = TaggedId(3, viewId)
                            plugin.b.restartInput(view)
                            plugin.i = false
                        } else {
                            plugin.e = TaggedId(4, viewId)
                            plugin.j = null
                        }
                        result.success(null)
                    } catch (e7: JSONException) {
                        result.fail(null, "error", e7.message)
                    }

                    "TextInput.setEditingState" -> try {
                        val jsonObject = arguments as JSONObject
                        (textInputChannel.payload as ChannelHandler).setEditingState(EditingState.fromJson(jsonObject))
                        result.success(null)
                    } catch (e7: JSONException) {
                        result.fail(null, "error", e7.message)
                    }

                    "TextInput.setClient" -> try {
                        // The arguments are [clientId, configuration object]. JSON errors and
                        // NoSuchFieldException are both answered as error replies.
                        val jsonArray = arguments as JSONArray
                        val clientId: Int = jsonArray.getInt(0)
                        val jsonObject: JSONObject = jsonArray.getJSONObject(1)
                        (textInputChannel.payload as ChannelHandler).setClient(clientId, InputConfiguration.fromJson(jsonObject))
                        result.success(null)
                    } catch (e7: JSONException) {
                        result.fail(null, "error", e7.message)
                    } catch (e8: NoSuchFieldException) {
                        result.fail(null, "error", e8.message)
                    }

                    "TextInput.hide" -> {
                        val plugin = (textInputChannel.payload as ChannelHandler).target as io.flutter.plugin.editing.i_2
                        // With a tag-4 client only d() runs. Otherwise the soft keyboard is also
                        // hidden from the view's application window.
                        if (plugin.e.tag == 4) {
                            plugin.d()
                        } else {
                            plugin.d()
                            val applicationWindowToken: IBinder? = plugin.a.getApplicationWindowToken()
                            plugin.b.hideSoftInputFromWindow(applicationWindowToken, 0)
                        }
                        result.success(null)
                    }

                    "TextInput.show" -> {
                        val plugin = (textInputChannel.payload as ChannelHandler).target as io.flutter.plugin.editing.i_2
                        val view: View = plugin.a
                        val configuration: InputConfiguration? = plugin.f
                        val inputMethodManager: InputMethodManager = plugin.b
                        // When the current configuration's input type is 11, show hides the soft
                        // input instead of showing it. With no configuration yet, the keyboard is
                        // shown.
                        if (configuration != null && configuration.inputType.type == 11) {
                            plugin.d()
                            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0)
                        } else {
                            view.requestFocus()
                            inputMethodManager.showSoftInput(view, 0)
                        }
                        result.success(null)
                    }

                    "TextInput.sendAppPrivateCommand" -> try {
                        val jsonObject = arguments as JSONObject
                        val action: String = jsonObject.getString("action")
                        // "data" is required, since getString throws JSONException, which is
                        // answered as an error. An empty string is sent as a null bundle instead
                        // of an empty extra.
                        val data: String? = jsonObject.getString("data")
                        val bundle: Bundle?
                        if (data != null && !data.isEmpty()) {
                            bundle = Bundle()
                            bundle.putString("data", data)
                        } else {
                            bundle = null
                        }
                        val plugin = (textInputChannel.payload as ChannelHandler).target as io.flutter.plugin.editing.i_2
                        plugin.b.sendAppPrivateCommand(plugin.a, action, bundle)
                        result.success(null)
                    } catch (e7: JSONException) {
                        result.fail(null, "error", e7.message)
                    }

                    "TextInput.setEditableSizeAndTransform" -> try {
                        val jsonObject = arguments as JSONObject
                        val width: Double = jsonObject.getDouble("width")
                        val height: Double = jsonObject.getDouble("height")
                        val jsonArray: JSONArray = jsonObject.getJSONArray("transform")
                        // All 16 transform entries must be present. A shorter array makes
                        // getDouble throw JSONException, which is answered as an error.
                        val transform = DoubleArray(16)
                        for (index in 0 until 16) {
                            transform[index] = jsonArray.getDouble(index)
                        }
                        (textInputChannel.payload as ChannelHandler).updateEditableTransform(width, height, transform)
                        result.success(null)
                    } catch (e7: JSONException) {
                        result.fail(null, "error", e7.message)
                    }

                    "TextInput.finishAutofillContext" -> {
                        val handler = textInputChannel.payload as ChannelHandler
                        val shouldCommit = arguments as Boolean
                        // Autofill needs API 26 (O). On older devices, or with no AutofillManager,
                        // the call still replies success without doing anything.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val autofillManager: AutofillManager? = (handler.target as io.flutter.plugin.editing.i_2).c
                            if (autofillManager != null) {
                                if (shouldCommit) {
                                    autofillManager.commit()
                                } else {
                                    autofillManager.cancel()
                                }
                            }
                        }
                        result.success(null)
                    }

                    "TextInput.clearClient" -> {
                        val plugin = (textInputChannel.payload as ChannelHandler).target as io.flutter.plugin.editing.i_2
                        // A tag-3 client, set by setPlatformViewClient for a virtual display, is
                        // left in place. Any other client is detached, and the state is reset to
                        // tag 1 with id 0 and no stored rectangle.
                        if (plugin.e.tag != 3) {
                            plugin.h.e(plugin)
                            plugin.d()
                            plugin.f = null
                            plugin.e(null)
                            plugin.e = TaggedId(1, 0)
                            plugin.m = null
                        }
                        result.success(null)
                    }

                    "TextInput.requestAutofill" -> {
                        val handler = textInputChannel.payload as ChannelHandler
                        val plugin = handler.target as io.flutter.plugin.editing.i_2
                        // Runs only on API 26 or later with both c and g present. The hash code of
                        // the autofill id string serves as the virtual id, and rectangle m,
                        // shifted by the view's on-screen position, is the area reported.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (plugin.c != null && plugin.g != null) {
                                val autofillId = plugin.f.autofill.id as String
                                val location = IntArray(2)
                                val view: View = plugin.a
                                view.getLocationOnScreen(location)
                                val rect = Rect(plugin.m)
                                rect.offset(location[0], location[1])
                                plugin.c.notifyViewEntered(view, autofillId.hashCode(), rect)
                            }
                        }
                        result.success(null)
                    }

                    else -> result.notImplemented()
                }
            }
        }
    }

    /**
     * Updates the state without locking, using a compare-and-set retry loop. It reads the raw
     * slot, computes the next state and retries if another thread changed the slot in between.
     * Unset and Idle are always replaced, and a Ranked state is replaced only by a strictly higher
     * rank, so 2 replaces 1 but not 2. Final is kept, and any other state, including null, throws.
     */
    fun updateState(newState: StateValue) {
        var holder: StateHolder
        var next: Any?
        var expected: Any?
        do {
            holder = target as StateHolder
            next = Sentinels.NULL
            expected = StateHolder.STATE.get(holder)
            if (expected === next) {
                expected = null
            }
            var current = expected as StateValue?
            if (if (current is Idle) false else current != Unset.INSTANCE) {
                if (current !is Ranked) {
                    if (current !is Final) {
                        throw UnmatchedBranchException()
                    }
                } else {
                    val rank = current.rank
                    if (newState.rank > rank) {
                        current = newState
                    }
                }
            } else {
                current = newState
            }
            // Null is mapped back to Sentinels.NULL, so expected matches the raw slot and the
            // written value never stores a plain null.
            if (expected == null) {
                expected = next
            }
            if (current != null) {
                next = current
            }
        } while (!holder.compareAndSetState(expected, next))
    }

    /**
     * Runs a kind-4 RunnableAdapter wrapping this handler inside a trace section labelled "build
     * overlays".
     */
    override fun run() {
        val task = RunnableAdapter(this, 4)
        (target as Tracer).trace("build overlays", task)
    }

    /**
     * getResult rethrows a failed task's exception, so errors reach this continuation's own task.
     * The token goes through J_2.h and J_2.e before use. When firebaseAuth.i is non-null it
     * becomes the settings' tenantId; otherwise settings stay null. The token request then runs
     * for the account's named app instance.
     */
    override fun then(task: Task<Any?>): Any? {
        val result = task.getResult() as TokenResult
        val firebaseAuth = FirebaseAuth.getInstance(AppInstance.named((target as AccountImpl).appName))
        val token: String? = result.token
        J_2.h(token)
        J_2.e(token)
        val tenant: String? = firebaseAuth.i
        val settings: Settings?
        if (tenant != null) {
            settings = Settings(SettingsBuilder())
            settings.tenantId = tenant
        } else {
            settings = null
        }
        return firebaseAuth.e.zza(firebaseAuth.a, settings, token)
    }

    /**
     * Only the throwable's message reaches zzdde, so the exception type and stack are not passed
     * on.
     */
    override fun zza(e: Throwable) {
        (target as zzdde).zzb(e.message)
    }

    /**
     * The success value must be an AdPayload or null, or the cast throws.
     */
    override fun zzb(result: Any?) {
        (target as zzdde).zza(result as AdPayload?)
    }

    companion object {
        /**
         * Volatile, so a handler stored by one thread is seen by other threads without locking.
         */
        @JvmField
        @Volatile
        var sharedInstance: ChannelHandler? = null

        /**
         * Builds the argument map for one back event. touchOffset is [x, y], or null when either
         * coordinate is NaN, and progress and swipeEdge are copied as given.
         */
        @JvmStatic
        fun backEventToMap(backEvent: BackEvent): HashMap<String?, Any?>? {
            val hashMap = HashMap<String?, Any?>(3)

            val touchX = backEvent.touchX
            val touchY = backEvent.touchY
            var touchOffsetList: List<Float?>? = null
            if (java.lang.Float.isNaN(touchX) || java.lang.Float.isNaN(touchY)) {
                touchOffsetList = null
            } else {
                touchOffsetList = Arrays.asList(touchX, touchY)
            }
            hashMap.put("touchOffset", touchOffsetList)

            hashMap.put("progress", backEvent.progress)
            hashMap.put("swipeEdge", backEvent.swipeEdge)
            return hashMap
        }

        /**
         * Counts how many full groups of groupSize fit in count items. For groupSize >= 1 the
         * result is count / groupSize rounded down: 7 and 3 give 2, since positions run 1, 2, 3 (a
         * group), 1, 2, 3 (a group), 1. The final check can only add one when groupSize <= 0; for
         * example, 3 and 0 give 4.
         */
        @JvmStatic
        fun countGroups(count: Int, groupSize: Int): Int {
            var position = 0
            var groups = 0

            for (index in 0 until count) {
                ++position
                if (position == groupSize) {
                    ++groups
                    position = 0
                } else if (position > groupSize) {
                    ++groups
                    position = 1
                }
            }

            var result = groups
            if (position + 1 > groupSize) {
                result = groups + 1
            }

            return result
        }

        /**
         * Classifies only a single-character string; null, empty or longer text gives
         * UNINITIALIZED. The result is a kind-29 handler whose target is the CharClass.
         */
        @JvmStatic
        fun ofCharacter(text: String?): ChannelHandler {
            val charClass = if (text != null && !TextUtils.isEmpty(text)) {
                if (text.length <= 1) CharClasses.classify(text[0]) else CharClass.UNINITIALIZED
            } else {
                CharClass.UNINITIALIZED
            }

            return ChannelHandler(charClass, 29)
        }
    }
}
