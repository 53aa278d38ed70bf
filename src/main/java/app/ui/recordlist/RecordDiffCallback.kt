/*
 * Tells DiffUtil how to compare RecordAdapterModel items in a list.
 */
package app.ui.recordlist

import androidx.recyclerview.widget.DiffUtil
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel

object RecordDiffCallback : DiffUtil.ItemCallback<RecordAdapterModel>() {
    override fun areContentsTheSame(
        oldItem: RecordAdapterModel,
        newItem: RecordAdapterModel
    ) = oldItem == newItem

    /**
     * Matching ids mark the same row; areContentsTheSame then uses full equality to decide whether
     * that row changed.
     */
    override fun areItemsTheSame(
        oldItem: RecordAdapterModel,
        newItem: RecordAdapterModel
    ) = oldItem.id == newItem.id
}
