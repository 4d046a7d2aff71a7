package boundary

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/**
 * The proxy implements only [type] and is defined in type's own class loader.
 */
object BoundaryProxies {
    /** Wraps [handler] in a proxy of [type]; null stays null. */
    fun <T> castTo(type: Class<T>, handler: InvocationHandler?): T? =
        if (handler == null) null else type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type), handler))
}
