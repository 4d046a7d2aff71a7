package menus

/**
 * A menu that records whether it was closed; a submenu's root is its parent's root.
 */
open class Menu {
    @JvmField
    var closed = false

    /**
     * SubMenu overrides this to follow its parents, so any nesting depth reaches the top Menu.
     */
    open fun root(): Menu = this

    fun close(closeAll: Boolean) {
        closed = true
    }
}

class SubMenu(@JvmField val parentMenu: Menu) : Menu() {
    override fun root(): Menu = parentMenu.root()
}
