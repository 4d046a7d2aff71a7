/*
 * Drives ChannelHandler around several targets, each with 0 as the second argument, through the
 * callback shapes it implements: a remote call that writes a record into a Binder, a task
 * continuation that signs in with a token, an ads future callback and a WebView provider factory.
 * Each test builds its own handler, but FirebaseAuth keeps one instance per app in a static map,
 * so a tenant set in one test stays until it is cleared.
 */
package app.channels

import adsmodel.AdPayload
import android.os.Binder
import android.os.Parcel
import android.webkit.WebView
import appcore.AppInstance
import authimpl.AccountImpl
import authmodel.Settings
import authmodel.TokenResult
import boundary.BoundaryProxies
import com.google.android.gms.common.internal.v_2
import com.google.android.gms.internal.ads.zzdde
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.FirebaseAuth
import java.lang.reflect.InvocationHandler
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import telemetry.LoggingClient
import telemetry.LoggingService

@RunWith(RobolectricTestRunner::class)
class ServicesTest {

    @Test
    fun acceptSendsTheRecordOverTheBinderThenCompletes() {
        val seen = ArrayList<Any?>()
        val binder = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                // Throws unless the parcel starts with the LoggingService interface token, which
                // zaa writes first.
                data.enforceInterface(LoggingService.DESCRIPTOR)
                seen.addAll(listOf(code, flags, data.readInt(), data.readInt(), data.readString()))
                return true
            }
        }
        val completion = TaskCompletionSource<Any?>()
        ChannelHandler(v_2(3, "sign-in"), 0).accept(LoggingClient(binder), completion)
        // The expected 1, FLAG_ONEWAY, 1, 3, "sign-in" are the transaction code, the one-way flag
        // from zad, the presence flag 1 that zac writes for a non-null record, and then the
        // record's fields a = 3 and b.
        assertEquals(listOf(1, android.os.IBinder.FLAG_ONEWAY, 1, 3, "sign-in"), seen)
        assertTrue(completion.task.isComplete)
        assertNull(completion.task.getResult())
    }

    private fun tokenTask(token: String?) = TaskCompletionSource<Any?>().also { it.setResult(TokenResult(token)) }.task

    @Test
    fun thenSignsInWithTheTokenAndTheTenant() {
        val auth = FirebaseAuth.getInstance(AppInstance.named("work"))
        // The handler built from AccountImpl("work") is expected to reach this same instance, so
        // this tenant appears in the settings it passes on.
        auth.i = "tenant-1"
        val handler = ChannelHandler(AccountImpl("work"), 0)
        // The continuation's result is the Triple that SignInCall.zza builds from the app, the
        // settings and the token.
        val (app, settings, token) = (handler.then(tokenTask("tok")) as com.google.android.gms.tasks.Task<*>).getResult() as Triple<*, *, *>
        assertSame(auth.a, app)
        assertEquals("tenant-1", (settings as Settings).tenantId)
        assertEquals("tok", token)
        // Clearing the tenant makes the settings null and leaves the shared instance clean for
        // later tests.
        auth.i = null
        assertNull(((handler.then(tokenTask("tok")) as com.google.android.gms.tasks.Task<*>).getResult() as Triple<*, *, *>).second)
    }

    @Test
    fun thenRefusesAnEmptyToken() {
        val handler = ChannelHandler(AccountImpl("work"), 0)
        // An empty token fails with IllegalArgumentException, while a null one fails with
        // NullPointerException.
        assertThrows(IllegalArgumentException::class.java) { handler.then(tokenTask("")) }
        assertThrows(NullPointerException::class.java) { handler.then(tokenTask(null)) }
    }

    @Test
    fun adCallbacksHandOnThePayloadOrTheMessage() {
        val listener = zzdde()
        val handler = ChannelHandler(listener, 0)
        val payload = AdPayload("banner")
        handler.zzb(payload)
        handler.zza(IllegalStateException("no fill"))
        // The names cross over: success zzb reaches the listener's zza with the payload, and
        // failure zza reaches its zzb with only the exception's message.
        assertSame(payload, listener.payload)
        assertEquals("no fill", listener.error)
    }

    @Test
    fun providerFactoryWrapsTheBoundaryHandlers() {
        val handler = InvocationHandler { _, method, _ -> "proxied ${method.name}" }
        val factory = ChannelHandler(object : WebViewProviderFactoryBoundaryInterface {
            override fun getSupportedFeatures() = arrayOf("FEATURE_A")
            override fun createWebView(webView: WebView) = handler
            override fun getStatics() = handler
            override fun getWebkitToCompatConverter(): InvocationHandler? = null
        }, 0)
        assertArrayEquals(arrayOf("FEATURE_A"), factory.getSupportedFeatures())
        // createWebView and getStatics return proxies, so toString on them goes to the
        // InvocationHandler.
        assertEquals("proxied toString", factory.createWebView(WebView(RuntimeEnvironment.getApplication())).toString())
        assertEquals("proxied toString", factory.getStatics().toString())
        // A null converter handler stays null instead of being wrapped.
        assertNull(factory.getWebkitToCompatConverter())
    }

    @Test
    fun castToLeavesANullHandlerNull() {
        assertNull(BoundaryProxies.castTo(StaticsBoundaryInterface::class.java, null))
    }
}
