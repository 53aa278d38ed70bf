package search.filter.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import es.velvitro.digcomp.R;

import velvitro.reader.library.model.dao.enums.BookInfoFormat;

/**
 * Row of the format facet: a value row with the format's icon before its name.
 */
public class FilterFormatHolder extends FilterValueHolder {

    private final AppCompatImageView formatIcon;
    private BookInfoFormat format;

    public FilterFormatHolder(View itemView) {
        super(itemView);
        formatIcon = itemView.findViewById(R.id.filter_format_icon);
    }

    public void setFormat(BookInfoFormat format) {
        this.format = format;
    }

    /** Shows the label the app has for the format set (e.g. TIPO_OCS_EPUB as the ebook's), else [name]. */
    @Override
    public void setName(String name) {
        super.setName(format == null ? name : format.getDisplayName());
    }

    /**
     * Shows the icon of the format set last; a format without an icon leaves its space empty.
     */
    public void refreshLayout() {
        int icon = format == null ? 0 : format.getIconRes(itemView.getContext());
        if (icon > 0) {
            formatIcon.setImageResource(icon);
            formatIcon.setVisibility(View.VISIBLE);
        } else {
            formatIcon.setVisibility(View.INVISIBLE);
        }
        itemView.requestLayout();
    }
}
