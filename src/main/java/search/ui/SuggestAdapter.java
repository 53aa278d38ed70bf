/*
 * Feeds a drop-down of search suggestions from a list set with setSuggestions, not from
 * ArrayAdapter's own storage. getItem and getCount read that list, so it must be set before the
 * widget asks for items. Both views inflate the same layout. getView also sets an icon, its
 * content description and a 48 dp row height.
 */
package search.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import es.velvitro.digcomp.R;

import java.util.List;

import velvitro.reader.search.model.dao.SearchSuggest;

import util.AppUtils;
import compat.ColorResolver;

/**
 * Displays the search suggestions in a drop-down list.
 */
public class SuggestAdapter extends ArrayAdapter<SearchSuggest> {
    /**
     * Replaced as a whole by setSuggestions.
     */
    private List<SearchSuggest> suggestions;

    public SuggestAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public SearchSuggest getItem(int position) {
        return suggestions.get(position);
    }

    public void setSuggestions(List<SearchSuggest> aSuggestions) {
        suggestions = aSuggestions;
    }

    @Override
    public int getCount() {
        // The list must not be null when this is called.
        return suggestions.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Inflated without a parent, so layout parameters from the XML root are not applied to
        // drop-down rows.
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_text_drop_view, null, false);

        AppCompatTextView label = convertView.findViewById(R.id.textDropView);
        label.setText(suggestions.get(position).getLabel());

        return convertView;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_text_drop_view, parent, false);

        AppCompatTextView label = convertView.findViewById(R.id.textDropView);
        AppCompatImageView icon = convertView.findViewById(R.id.imageIcon);

        label.setText(suggestions.get(position).getLabel());
        // resolveIcon picks the drawable from a context, and the title resource becomes the icon's
        // content description.
        int drawableId = suggestions.get(position).resolveIcon(getContext());
        icon.setImageDrawable(ColorResolver.getDrawable(getContext(), drawableId));
        icon.setContentDescription(parent.getContext()
                .getString(suggestions.get(position).getTitleResId()));

        // Forces a 48 dp height on every call, recycled views included.
        ViewGroup.LayoutParams lapm = convertView.getLayoutParams();
        lapm.height = AppUtils.pxFromDp(48);
        convertView.setLayoutParams(lapm);
        convertView.requestLayout();

        return convertView;
    }
}
