package menus

interface Callback {
    fun onBackStackChanged(record: Menu, closeAll: Boolean)

    fun onBackStackPrepared(record: Menu): Boolean
}
