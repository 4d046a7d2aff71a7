package menuwidgets

import menus.Callback
import menus.Menu

/**
 * Presents [menu] and tells [callback] of its submenus.
 */
class ActionPresenter(@JvmField val menu: Menu?, @JvmField var callback: Callback?)
