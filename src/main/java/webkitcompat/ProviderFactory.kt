/*
 * Declares what a WebView provider factory offers: its supported feature names, a provider for
 * each WebView, statics and a converter. Each comes back through a support-library boundary
 * interface and may be null.
 */
package webkitcompat

import android.webkit.WebView
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

/**
 * The WebView provider factory as the app sees it.
 */
interface ProviderFactory {
    fun getSupportedFeatures(): Array<String>?

    fun createWebView(webView: WebView): WebViewProviderBoundaryInterface?

    fun getStatics(): StaticsBoundaryInterface?

    fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface?
}
