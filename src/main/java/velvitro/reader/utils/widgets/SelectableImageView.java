/*
 * An image with a selection overlay: two circle images mark the unselected and selected states.
 * The image's content description is switched to match, so screen readers announce what a tap
 * would do. Selection state lives only in circleView's visibility, which isSelected reads back.
 * The picture comes either from a URL loaded through GlideHelper or from a drawable resource id.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.glide.GlideHelper;

public class SelectableImageView extends ConstraintLayout {

    AppCompatImageView imageView;
    AppCompatImageView circleView;
    AppCompatImageView preCircleView;

    public SelectableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_imageview_selectable, this, true);

        imageView = view.findViewById(R.id.image_selectable);
        circleView = view.findViewById(R.id.circle_selectable);
        preCircleView = view.findViewById(R.id.circle_pre_selectable);

        // Starts with the "click to select" description, the same one deselect uses; the circles
        // keep their layout visibility until a method is called.
        imageView.setContentDescription(getResources().getString(R.string.STRING_ITEM_ROW_CLICK_TO_SELECT));
    }

    public void hideSelection() {
        // The description is left as it is, so it keeps the text from the last select or deselect.
        preCircleView.setVisibility(INVISIBLE);
        circleView.setVisibility(INVISIBLE);
        invalidate();
    }

    public void deselect() {
        imageView.setContentDescription(getResources().getString(R.string.STRING_ITEM_ROW_CLICK_TO_SELECT));
        preCircleView.setVisibility(VISIBLE);
        circleView.setVisibility(INVISIBLE);
        invalidate();
    }

    public void select() {
        // Once selected, the description offers unselecting.
        imageView.setContentDescription(getResources().getString(R.string.STRING_ITEM_ROW_CLICK_TO_UNSELECT));
        preCircleView.setVisibility(INVISIBLE);
        circleView.setVisibility(VISIBLE);
        invalidate();
    }

    /**
     * As in SelectableCircle, the state comes from visibility and not from View's selected flag.
     */
    @Override
    public boolean isSelected() {
        return circleView.getVisibility() == VISIBLE;
    }

    public void setSelectableImage(String url) {
        // Hands the loading of url into imageView to GlideHelper, passing a fallback drawable
        // resource and false as the last argument.
        GlideHelper.getInstance().loadImageMaybeAuthenticated(url, imageView, R.drawable.acsm_thumbnail, false);
    }

    public void setSelectableImageResource(int resource) {
        imageView.setImageResource(resource);
    }
}
