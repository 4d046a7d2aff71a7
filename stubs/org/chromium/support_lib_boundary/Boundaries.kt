// Stand-ins for the WebView support library's boundary interfaces.
package org.chromium.support_lib_boundary

import android.webkit.WebView
import java.lang.reflect.InvocationHandler

/**
 * Only four methods here; the support library's interface also declares others, such as
 * getServiceWorkerController.
 */
interface WebViewProviderFactoryBoundaryInterface {
    fun getSupportedFeatures(): Array<String>?

    fun createWebView(webView: WebView): InvocationHandler?

    fun getStatics(): InvocationHandler?

    fun getWebkitToCompatConverter(): InvocationHandler?
}

/**
 * Empty in this stub, unlike the library's interface, which declares the provider's methods.
 */
interface WebViewProviderBoundaryInterface

interface StaticsBoundaryInterface

interface WebkitToCompatConverterBoundaryInterface
