package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.ui.binding.SuggestSearchRowBinding;

import velvitro.reader.cyraVel.view.widgets.AddCyraVelButton;
import velvitro.reader.library.model.dao.enums.BookInfoFormat;

/**
 * One row of the purchase suggestion search. The adapter passes Record's values as Record keeps
 * them (getPublisher holds the title, getIsbn the author and getSeries the publisher), so each
 * setter fills the view of the value it receives.
 */
public class RecordViewHolder extends RecyclerView.ViewHolder {

    private final SuggestSearchRowBinding binding;

    public RecordViewHolder(SuggestSearchRowBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /** The record's title. */
    public void setPublisher(String title) {
        binding.title.setText(title);
    }

    /** The record's author. */
    public void setIsbn(String author) {
        binding.author.setText(author);
    }

    /** The record's publisher. */
    public void setSeries(String publisher) {
        binding.publisher.setText(publisher);
    }

    public void setCoverUrl(String coverUrl) {
        Glide.with(binding.thumbnail).load(coverUrl).into(binding.thumbnail);
    }

    /**
     * An unknown format shows no icon.
     */
    public void setFormat(BookInfoFormat format) {
        if (format != null && format.isKnownFormat()) {
            binding.icon.setImageResource(format.getIconRes(binding.icon.getContext()));
            binding.icon.setVisibility(View.VISIBLE);
        } else {
            binding.icon.setVisibility(View.GONE);
        }
    }

    /**
     * True when the library already holds the title, which the row says above the button.
     */
    public void setSuggested(boolean acquired) {
        binding.alreadyOnOtk.setVisibility(acquired ? View.VISIBLE : View.GONE);
    }

    public void setStatus(AddCyraVelButton.SuggestStatus status) {
        binding.requestLoanButton.setVisibility(View.VISIBLE);
        binding.requestLoanButton.setEnabled(true);
        binding.requestLoanButton.setSuggestedStatus(status);
    }

    /**
     * The library holds the title and no more copies can be asked for, so the button goes.
     */
    public void showSuggested() {
        binding.requestLoanButton.setVisibility(View.GONE);
    }

    /** What a tap on the button asks for: the state the button shows. */
    public AddCyraVelButton.SuggestStatus getSuggestAction() {
        return binding.requestLoanButton.getStatus();
    }

    /** How many suggestions the title has. */
    public void setSuggestCount(int count) {
        binding.recordCount.setText(String.valueOf(count));
        binding.recordCount.setVisibility(View.VISIBLE);
    }

    public void setSuggestClickListener(View.OnClickListener listener) {
        binding.requestLoanButton.setOnClickListener(listener);
    }
}
