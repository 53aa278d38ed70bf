/*
 * A single selectable search-type row that inflates an icon, a label and a background view, fills
 * the icon, tint and text from XML attributes, and switches its look and spoken description
 * between selected and unselected. The views are bound before attributes are read, because
 * setIsSelected reads the label view.
 */
package velvitro.reader.search.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.bookshelf.nav.ResourceIds;

import es.velvitro.digcomp.R;

public class SearchTypeItemView extends ConstraintLayout {

    AppCompatImageView iconView;
    AppCompatTextView labelView;
    View backgroundView;

    /**
     * Attributes are read after binding even when attrs is null, so the row always has its
     * children inflated and starts unselected.
     */
    public SearchTypeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void bindViews(Context context){
        var rootView = LayoutInflater.from(context).inflate(R.layout.view_search_type_item_view, this, true);
        iconView = rootView.findViewById(R.id.search_type_icon);
        labelView = rootView.findViewById(R.id.search_type_text);
        backgroundView = rootView.findViewById(R.id.background_search_type);

        // This runs after labelView is assigned, because setIsSelected reads the label text to
        // build the content description.
        setIsSelected(false);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {

        bindViews(context);

        if(attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.resourceIdSet180);

            if (typedArray.hasValue(0)) { // ICON
                int iconId = typedArray.getResourceId(0, -1);
                Drawable icon = AppCompatResources.getDrawable(getContext(), iconId);
                if(icon != null){
                    iconView.setImageDrawable(icon);
                }
            }

            if (typedArray.hasValue(1)) { // TINT
                int tintId = typedArray.getResourceId(1, -1);
                // A negative id means the attribute gave no resource reference, and then no colour
                // filter is applied. SRC_IN paints the icon's shape in the tint colour.
                if(tintId >= 0){
                    iconView.setColorFilter(ContextCompat.getColor(context, tintId), PorterDuff.Mode.SRC_IN);
                }
            }

            if (typedArray.hasValue(2)) { // TEXT
                String text = typedArray.getString(2);
                labelView.setText(text);
                // This sets the unselected-style description; any later setIsSelected call
                // rebuilds it from the label text with the matching prefix.
                setContentDescription(getContext().getString(R.string.STRING_ITEM_ROW_SELECT).concat(" ").concat(text));
            }
        }
    }

    /**
     * Returns whatever drawable the icon view holds now, which is the XML icon if one was given.
     */
    public Drawable getIcon() {
        return iconView.getDrawable();
    }

    public void setIsSelected(boolean isSelected) {
        // The row and its inner background view change together. Selected gives the color_12 fill
        // plus a rounded card drawable; unselected gives color_02 and no inner drawable.
        setBackgroundColor(ContextCompat.getColor(getContext(), isSelected ? R.color.color_12 : R.color.color_02));
        if(isSelected){
            backgroundView.setBackgroundResource(R.drawable.background_card_color12_radius16);
        } else {
            backgroundView.setBackground(null);
        }
        setContentDescription(getContext().getString(isSelected ? R.string.STRING_ITEM_ROW_SELECTED : R.string.STRING_ITEM_ROW_SELECT).concat(" ").concat(labelView.getText().toString()));
    }
}
