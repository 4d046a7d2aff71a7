/*
 * Receives the results of a permission request as one untyped value.
 */
package results

interface ResultCallback {
    fun onPermissionsResult(results: Any?)
}
