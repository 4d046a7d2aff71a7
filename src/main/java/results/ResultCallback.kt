package results

interface ResultCallback {
    fun onPermissionsResult(maps: Any?)
}
