package viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a selectable paged list (adapters.BaseHoldsAdapter): a long press starts selection, and
 * the adapter tells the row when selection starts, when it is selected, unselected or cleared.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.setOnLongClickListener { onLongClick() }
    }

    abstract fun setSelectionPosition(position: Int)

    abstract fun onLongClick(): Boolean

    /** Selection mode ended: the row drops its selection marks. */
    abstract fun onSelectionCleared()

    /** Selection mode started: the row shows itself unselected. */
    abstract fun onSelectionStarted()

    /** The row was selected. */
    abstract fun onSelectionEnded()

    /** The row was unselected. */
    abstract fun onSelectionToggled()
}
