package velvitro.reader_kotlin.ui.notification.views

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Supplies the items of a toolbar's menu and handles their clicks, for [addMenuProvider]. (The
 * build's appcompat Toolbar has no menu host of its own.)
 */
internal interface MenuProvider {
    /** Adds this provider's items to [menu], for example by inflating a menu resource into it. */
    fun onCreateMenu(menu: Menu, menuInflater: MenuInflater)

    /** Handles a click on [menuItem]; true when it was handled. */
    fun onMenuItemSelected(menuItem: MenuItem): Boolean

    /** Called when the menu closes; nothing by default. */
    fun onMenuClosed(menu: Menu) = Unit
}

/**
 * Shows [provider]'s items in this toolbar's menu while [owner] is at least in [state], and sends
 * item clicks to it: the items are added when [owner] reaches [state], taken out when it drops
 * below it, and [provider] is let go when [owner] is destroyed.
 */
internal fun Toolbar.addMenuProvider(provider: MenuProvider, owner: LifecycleOwner, state: Lifecycle.State) {
    val addedItems = mutableListOf<MenuItem>()
    owner.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.upTo(state) -> {
                    val before = (0 until menu.size()).map { menu.getItem(it) }
                    provider.onCreateMenu(menu, MenuInflater(context))
                    addedItems += (0 until menu.size()).map { menu.getItem(it) }.filter { it !in before }
                    setOnMenuItemClickListener { item -> provider.onMenuItemSelected(item) }
                }
                Lifecycle.Event.downFrom(state) -> removeItems(addedItems)
                Lifecycle.Event.ON_DESTROY -> {
                    removeItems(addedItems)
                    setOnMenuItemClickListener(null)
                    source.lifecycle.removeObserver(this)
                }
                else -> Unit
            }
        }
    })
}

private fun Toolbar.removeItems(items: MutableList<MenuItem>) {
    items.forEach { menu.removeItem(it.itemId) }
    items.clear()
}
