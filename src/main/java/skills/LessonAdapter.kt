/*
 * Shows lessons as rows with a cover, a title, a progress bar, completion markers and a format
 * icon. The owner assigns lessons and onLessonClick. Binding reads each lesson's progress, cover
 * URL and first resource type, and a tap on a row passes the whole lesson to the callback.
 */
package skills

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.career.ResourcesObligatory
import app.common.loadThumbnail
import app.common.setVisibleOrHiddenDefaulted
import app.ui.binding.LessonItemBinding
import velvitro.reader.library.model.dao.enums.BookInfoFormat

class LessonAdapter : RecyclerView.Adapter<LessonAdapter.LessonViewHolder>() {

    /**
     * Each assignment rebinds every row, even when the new list is equal to the old one.
     */
    var lessons: List<ResourcesObligatory> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onLessonClick: ((resource: ResourcesObligatory) -> Unit)? = null


    override fun getItemCount(): Int = lessons.size

    override fun onBindViewHolder(holder: LessonViewHolder, position: Int) {
        holder.bind(lessons[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LessonViewHolder(LessonItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    inner class LessonViewHolder(val binding: LessonItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(lesson: ResourcesObligatory) {

            binding.cover.loadThumbnail(lesson.coverUrl)
            binding.title.text = lesson.title
            // Progress of 85 or more counts as completed: 85 turns both markers on, and 84 turns
            // them off.
            binding.completed.setVisibleOrHiddenDefaulted(lesson.progress >= 85)
            binding.dot.setVisibleOrHiddenDefaulted(lesson.progress >= 85)
            binding.progress.setProgress(lesson.progress)
            binding.root.setOnClickListener {
                onLessonClick?.invoke(lesson)
            }
            // Only the first resource type picks the icon; first() throws on an empty list, so
            // each lesson needs at least one type.
            val bookInfoFormat = BookInfoFormat(lesson.resourceTypes.first())
            binding.icon.setImageResource(bookInfoFormat.getIconRes(binding.root.context))
        }
    }
}
