/*
 * Binds one catalog book cell: its cover thumbnail, format icon and title. The cover, format and
 * title setters post their work to the matching view's message queue, so it runs later on the main
 * thread. A tap on the cover reports the ResourceInfo stored as itemView's tag, together with the
 * recommendation type given at construction.
 */
package app.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import analytics.RecommendationType;

import app.ui.binding.CatalogDetailsItemBinding;

import app.ui3.ItemSelectionListener;

import es.velvitro.digcomp.R;

import library.model.ResourceInfo;

import velvitro.reader.library.model.dao.enums.BookInfoFormat;
import velvitro.reader.utils.glide.GlideHelper;

public class BookViewHolder extends RecyclerView.ViewHolder {

    private final CatalogDetailsItemBinding binding;
    private final ItemSelectionListener clickListener;

    RecommendationType recommendationType;

    public BookViewHolder(CatalogDetailsItemBinding binding, ItemSelectionListener clickListener, RecommendationType recommendationType) {
        super(binding.getRoot());
        this.binding = binding;
        this.clickListener = clickListener;
        this.recommendationType = recommendationType;

        // The click handler uses the constructor's listener and recommendation type, not later
        // changes to the recommendationType field.
        binding.cover.setOnClickListener(view -> onItemClick(clickListener, recommendationType, view));
    }

    private void onItemClick(ItemSelectionListener clickListener, RecommendationType recommendationType, View view) {
        // The item comes from itemView's tag, so whoever binds this holder must store a
        // ResourceInfo there before the cover can be tapped.
        clickListener.onItemSelected((ResourceInfo) itemView.getTag(), recommendationType);
    }

    private void loadCover(String coverUrl) {
        // acsm_thumbnail is the drawable GlideHelper is given alongside the URL for the thumbnail
        // load.
        GlideHelper.getInstance().loadThumbnail(coverUrl, binding.cover, R.drawable.acsm_thumbnail);
    }

    private void showFormatIcon(BookInfoFormat format) {
        // A resource id above zero counts as an available icon. Otherwise the icon is made
        // INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (format.getIconRes(itemView.getContext()) > 0) {
            binding.bookIcon.setImageResource(format.getIconRes(itemView.getContext()));
            binding.bookIcon.setContentDescription(format.getFormattedLabel());
            binding.bookIcon.setVisibility(View.VISIBLE);
        } else {
            binding.bookIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void showTitle(String title) {
        binding.title.setText(title);
    }

    public void setCoverUrl(String coverUrl) {
        binding.cover.post(() -> loadCover(coverUrl));
    }

    public void setFormat(BookInfoFormat format) {
        binding.bookIcon.post(() -> showFormatIcon(format));
    }

    /**
     * This sets the description at once. A later posted showFormatIcon that finds an icon
     * overwrites it with the format's formatted label. Calling setFormat and then this method can
     * therefore end with the label, not this text.
     */
    public void setFormatDescription(String formatContentDescription) {
        binding.bookIcon.setContentDescription(formatContentDescription);
    }

    public void setCoverWidth(float coverWidth) {
        // The float width is truncated toward zero, so 120.7 becomes 120 pixels.
        binding.cover.setWidth((int)coverWidth);
    }

    public void setTitle(String title) {
        // The visible title is set later through post, while the cover's content description is
        // set immediately from the same string.
        binding.title.post(() -> showTitle(title));
        binding.cover.setContentDescription(title);
    }
}
