/*
 * Lists library records as rows with a cover and a title, and hands the tapped record to
 * onRecordClick; setRecords replaces the whole list and redraws every row.
 */
package skills

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.loadThumbnail
import app.library.model.LibraryRecord
import app.ui.binding.CareerPlanRecordItemBinding

class RecordAdapter : RecyclerView.Adapter<RecordAdapter.RecordViewHolder>() {
    /**
     * Looked up when a row is tapped, so assigning it after binding still works; while it is null,
     * taps do nothing.
     */
    var onRecordClick: ((LibraryRecord) -> Unit)? = null
    private var records: List<LibraryRecord> = emptyList()

    override fun getItemCount(): Int {
        return records.size
    }

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        holder.bind(records[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
        val binding = CareerPlanRecordItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RecordViewHolder(binding)
    }

    fun setRecords(records: List<LibraryRecord>) {
        this.records = records
        notifyDataSetChanged()
    }

    inner class RecordViewHolder(private val binding: CareerPlanRecordItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(record: LibraryRecord) {
            loadThumbnail(binding.cover, record.coverImageUrl)
            binding.title.text = record.title
            // Each bind replaces the row's listener, so a recycled view reports the record it
            // shows now, not an earlier one.
            binding.root.setOnClickListener { onRecordClick?.invoke(record) }
        }
    }
}
