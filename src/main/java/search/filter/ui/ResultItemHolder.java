/*
 * The three child views are looked up once in the constructor, so a bind only sets content. Each
 * setter updates one view and leaves the others as the recycled row last had them.
 */
package search.filter.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import velvitro.reader.library.model.dao.enums.BookInfoFormat;
import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.utils.widgets.ThumbnailImageView;

/**
 * One record of the results: its cover, the icon of its format and its publisher.
 */
public class ResultItemHolder extends RecyclerView.ViewHolder {

    private final ThumbnailImageView cover;
    private final AppCompatImageView formatIcon;
    private final AppCompatTextView publisher;

    public ResultItemHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.cover);
        formatIcon = itemView.findViewById(R.id.book_icon);
        publisher = itemView.findViewById(R.id.publisher_text);
    }

    public void bindCover(String coverUrl) {
        GlideHelper.getInstance().loadThumbnail(coverUrl, cover, R.drawable.acsm_thumbnail);
    }

    public void setPublisher(String text) {
        publisher.setText(text);
    }

    /**
     * The icon keeps its space when the format has none.
     */
    public void setFormat(BookInfoFormat format) {
        // A null format is mapped to 0, so it goes down the same hiding branch as a format whose
        // icon resource is not above 0.
        int icon = format == null ? 0 : format.getIconRes(itemView.getContext());
        if (icon > 0) {
            formatIcon.setImageResource(icon);
            // The content description is set only when an icon shows, so a hidden icon keeps the
            // description from the row's previous bind.
            formatIcon.setContentDescription(format.getFormattedLabel());
            formatIcon.setVisibility(View.VISIBLE);
        } else {
            formatIcon.setVisibility(View.INVISIBLE);
        }
    }
}
