package search.filter.ui;

import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import search.ui.SearchFilterContract;

/**
 * Row of the facet list shown while typing: either the typed query itself or one facet value.
 * A click hands the row's text to the listener as the new query.
 */
public class SearchFacetViewHolder extends RecyclerView.ViewHolder {

    private final AppCompatTextView text;
    private final AppCompatImageView icon;

    public SearchFacetViewHolder(View itemView, SearchFilterContract.QueryListener listener) {
        super(itemView);
        text = itemView.findViewById(R.id.facet_text);
        icon = itemView.findViewById(R.id.facet_icon);
        itemView.setOnClickListener(view -> listener.onQueryChanged(text.getText().toString()));
    }

    public void bind(String value, boolean checked) {
        text.setText(value);
        itemView.setSelected(checked);
    }

    /**
     * A resource id above 0 shows that icon; 0 or -1 (unknown format) shows none.
     */
    public void setIcon(int iconRes) {
        if (iconRes > 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setImageDrawable(null);
            icon.setVisibility(View.GONE);
        }
    }

    public void showQueryStyle() {
        icon.setVisibility(View.GONE);
        text.setTypeface(null, Typeface.BOLD);
    }

    public void showValueStyle() {
        text.setTypeface(null, Typeface.NORMAL);
    }
}
