/*
 * Hears of a menu closing, and is asked whether it handles an opened submenu.
 */
package menus

interface Callback {
    fun onCloseMenu(menu: Menu, closeAll: Boolean)

    fun onOpenSubMenu(subMenu: Menu): Boolean
}
