/*
 * Resizes the navigation drawer each time a Boolean arrives from a flow. The flag picks one of two
 * dimension resources, and the drawer layout animates the change.
 */
package velvitro.reader_kotlin.ui.main

import android.animation.LayoutTransition
import es.velvitro.digcomp.R
import kotlinx.coroutines.flow.FlowCollector

class DrawerWidthCollector(private val activity: MainActivity) : FlowCollector<Boolean> {
	override suspend fun emit(value: Boolean) = updateDrawerWidth(value)

	private suspend fun updateDrawerWidth(isExpanded: Boolean) {
		// CHANGING transitions must be enabled before the width is set, or the resize would jump
		// instead of animate.
		activity.binding.drawerLayout?.layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)

		activity.binding.navigationDrawer?.layoutParams?.width = if (isExpanded) {
			activity.resources.getDimensionPixelSize(R.dimen.drawer_collapsed_width)
		} else {
			activity.resources.getDimensionPixelSize(R.dimen.drawer_expanded_width)
		}
		// Assigning layoutParams.width alone does not re-measure the view, so requestLayout
		// applies it.
		activity.binding.navigationDrawer?.requestLayout()
	}
	}
