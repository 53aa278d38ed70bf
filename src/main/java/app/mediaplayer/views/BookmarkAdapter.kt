package app.mediaplayer.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.quanerel.Bookmark
import app.preferences.formatPlayerDuration
import app.ui.binding.BookmarksFragmentBinding
import es.velvitro.digcomp.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * RecyclerView adapter for displaying and managing a list of [Bookmark] entries.
 *
 * Responsibilities:
 * - Display bookmark metadata (title, chapter number, and playback time).
 * - Provide click handling for bookmark selection and deletion actions.
 * - Update playback timestamps in a localized, human-readable format.
 * - Maintain an internal list of bookmarks and support replacing its content.
 */
class BookmarkAdapter(
    private val values: MutableList<Bookmark>,
    private val onDeleteClick: (Int) -> Unit,
    private val onBookmarkClick: (Bookmark) -> Unit
) : RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder>() {

    // Formats an elapsed time, so it must not be shifted by the device time zone
    private val dateFormat = SimpleDateFormat("mm:ss", Locale.getDefault()).apply {
        // With UTC, a time of 75 seconds becomes Date(75000) and formats as "01:15"; minutes wrap
        // past 59, so onBindViewHolder puts the hours in front itself.
        timeZone = TimeZone.getTimeZone("UTC")
    }

    inner class BookmarkViewHolder(binding: BookmarksFragmentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val rootView: View = binding.root
        val titleView: AppCompatTextView = binding.titleText
        val chapterView: AppCompatTextView = binding.chapterText
        val deleteButton: AppCompatImageView = binding.deleteButton
        val timeView: AppCompatTextView = binding.timeText
    }

    override fun getItemCount(): Int = values.size

    override fun onBindViewHolder(holder: BookmarkViewHolder, position: Int) {
        val bookmark = values[position]
        // Listeners are set on every bind because holders are reused for other bookmarks.
        holder.rootView.setOnClickListener {
            onBookmarkClick(bookmark)
        }

        holder.titleView.text = bookmark.title
        // Chapter indices start at 0, so index 2 shows as chapter 3.
        holder.chapterView.text = holder.rootView.context
            .getString(R.string.STRING_CHAPTER_READ_FORMAT, bookmark.chapter + 1)

        // The holder's current position is read at click time; the callback runs before the
        // bookmark is removed from this adapter's list.
        holder.deleteButton.setOnClickListener {
            val currentPosition = holder.adapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onDeleteClick(currentPosition)
            values.removeAt(currentPosition)
            notifyItemRemoved(currentPosition)
        }
        // bookmark.time is in seconds; both the visible text and the spoken description get
        // milliseconds.
        val hours = bookmark.time / 3600
        val minutesAndSeconds = dateFormat.format(Date(bookmark.time * 1000))
        holder.timeView.text = if (hours > 0) "$hours:$minutesAndSeconds" else minutesAndSeconds
        holder.timeView.contentDescription = formatPlayerDuration(
            holder.rootView.context,
            bookmark.time * 1000
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BookmarkViewHolder {
        val binding = BookmarksFragmentBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BookmarkViewHolder(binding)
    }

    /**
     * Replaces the current list of bookmarks with a new set.
     * Triggers a full data refresh of the RecyclerView.
     *
     * @param bookmarks The new list of bookmarks to display.
     */
    fun replaceBookmarks(bookmarks: List<Bookmark>) {
        // The adapter's own list is cleared and refilled in place, so the caller's list object is
        // the one that changes.
        values.clear()
        values.addAll(bookmarks)
        notifyDataSetChanged()
    }
}
