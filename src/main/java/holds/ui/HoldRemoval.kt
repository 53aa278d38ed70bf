package holds.ui

import velvitro.reader_kotlin.ui.holds.domain.HoldItem

/**
 * Takes a cancelled hold's row off the list. The row is matched on the hold's id, since the
 * cancel answers a freshly fetched copy of the hold.
 */
fun HoldsAdapter.removeHold(item: HoldItem) =
    removeAt(getItemsList().indexOfFirst { (it as HoldItem).id == item.id })
