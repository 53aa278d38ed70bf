package app.mediaplayer.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.mediaplayer.strategy.PlayerController.MediaData
import app.preferences.formatPlayerDuration
import app.preferences.formatTime
import app.ui.binding.ItemChapterBinding
import es.velvitro.digcomp.R

/**
 * RecyclerView adapter for the chapters of the media being played: each row shows the chapter's
 * title and length, and the chapter at the player's current index shows a pause icon while it
 * plays. Clicking a row hands its chapter to [onChapterClick].
 */
class ChapterAdapter(
    private val values: ArrayList<MediaData>,
    private val context: Context,
    private val onChapterClick: (MediaData) -> Unit
) : RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder>() {

    private var isPlaying = false
    private var currentChapter = -1

    inner class ChapterViewHolder(binding: ItemChapterBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val rootView: View = binding.root
        val playView: AppCompatImageView = binding.play
        val timeView: AppCompatTextView = binding.time
        val titleView: AppCompatTextView = binding.title
    }

    override fun getItemCount(): Int = values.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        val binding = ItemChapterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChapterViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        val chapter = values[position]
        holder.rootView.setOnClickListener { onChapterClick(chapter) }
        holder.titleView.text = chapter.title
        // secondsLong is the chapter length in seconds.
        val milliseconds = chapter.secondsLong * 1000
        holder.timeView.text = formatTime(context, milliseconds, true)
        holder.timeView.contentDescription = formatPlayerDuration(context, milliseconds)

        val playingHere = isPlaying && position == currentChapter
        holder.playView.setImageResource(if (playingHere) R.drawable.i_pause else R.drawable.i_play)
        holder.playView.contentDescription = context.getString(
            if (playingHere) R.string.PLAYER_PAUSE_BUTTON else R.string.PLAYER_PLAY_BUTTON
        )
    }

    /**
     * Replaces the chapters shown with [chapters].
     */
    fun submitList(chapters: List<MediaData>) {
        values.clear()
        values.addAll(chapters)
        notifyDataSetChanged()
    }

    /**
     * Marks chapter [chapterIndex] as the current one, playing or paused; only the rows whose
     * icon changes are redrawn.
     */
    fun updateState(isPlaying: Boolean, chapterIndex: Int) {
        if (this.isPlaying == isPlaying && currentChapter == chapterIndex) return
        val previous = currentChapter
        this.isPlaying = isPlaying
        currentChapter = chapterIndex
        if (previous in values.indices) notifyItemChanged(previous)
        if (chapterIndex in values.indices && chapterIndex != previous) notifyItemChanged(chapterIndex)
    }
}
