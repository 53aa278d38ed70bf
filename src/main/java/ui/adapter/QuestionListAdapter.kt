/*
 * Shows the answer options of one question, as radio rows when submitList's flag is false or as
 * tag chips when it is true; the mode applies to the whole list, not per item. Each row draws its
 * selected state from the FormResponseDTO and hands that DTO to the callback on tap. The adapter
 * never changes selected itself, so a new submitList is needed to show a new selection. setOnClick
 * must be called before the first tap.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.setImageResourceId
import app.library.model.FormResponseDTO
import app.ui.binding.RadioResponsesListItemBinding
import app.ui.binding.TagResponseItemBinding
import es.velvitro.digcomp.R

internal class QuestionListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    internal companion object {

        const val VIEW_TYPE_SINGLE = 1
        const val VIEW_TYPE_MULTIPLE = 2

    }

    private val items = mutableListOf<FormResponseDTO>()
    private lateinit var mOnClick: (FormResponseDTO) -> Unit
    private var isMultiple = false

    override fun getItemCount(): Int = items.size

    /**
     * Every position returns the same type; after submitList flips the flag, the full refresh
     * makes onCreateViewHolder build holders of the other kind.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isMultiple) {
            VIEW_TYPE_MULTIPLE
        } else {
            VIEW_TYPE_SINGLE
        }
    }

    fun setOnClick(onClick: (FormResponseDTO) -> Unit) {
        mOnClick = onClick
    }

    fun submitList(items: List<FormResponseDTO>, multiple: Boolean) {
        this.items.clear()
        this.items.addAll(items)
        isMultiple = multiple
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is TagViewHolder) {
            // Marks tag holders as not recyclable, so RecyclerView does not put them back in its
            // pool for reuse.
            holder.setIsRecyclable(false)
            val bind = holder.binding
            val response = items[position]

            // The listener captures position and response at bind time; submitList's
            // notifyDataSetChanged rebinds the rows, which keeps them current.
            bind.container.setOnClickListener { onTagClick(position, response, it) }

            bind.response.text = response.text
            bind.response.setTextColor(
                bind.response.resources
                    .getColor(
                        if (response.selected) R.color.color_04 else R.color.text_color_default
                    )
            )
            bind.response.setBackgroundDrawable(
                ResourcesCompat.getDrawable(
                    bind.response.resources,
                    if (response.selected) R.drawable.background_onboarding_tag_selected else R.drawable.background_onboarding_tag_not_selected,
                    bind.response.context.theme
                )
            )
        } else if (holder is RadioViewHolder) {
            val bind = holder.binding
            // Unlike the tag path, the radio listener looks the response up in items at tap time.
            holder.binding.container.setOnClickListener { onQuestionClick(position, it) }
            val response = items[position]
            bind.radioButtonIcon.setImageResourceId(
                if (response.selected) R.drawable.i_radio_button_checked_24 else R.drawable.i_radio_button_24
            )
            bind.responseText.text = response.text
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than VIEW_TYPE_SINGLE yields a tag holder.
        return if (viewType == VIEW_TYPE_SINGLE) {
            val binding =
                RadioResponsesListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            RadioViewHolder(binding)
        } else {
            val binding =
                TagResponseItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            TagViewHolder(binding)
        }
    }

    internal inner class TagViewHolder(val binding: TagResponseItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    internal inner class RadioViewHolder(val binding: RadioResponsesListItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    private fun onQuestionClick(position: Int, view: View) {
        // Debug text, built but not logged
        "Question click: ${items[position].text}"
        val response = items[position]
        mOnClick(response)
    }

    /**
     * The tag path passes the response captured at bind rather than reading items again.
     */
    private fun onTagClick(position: Int, response: FormResponseDTO, view: View) {
        // Debug text, built but not logged
        "Question tag click: ${items[position].text}"
        mOnClick(response)
    }

}
