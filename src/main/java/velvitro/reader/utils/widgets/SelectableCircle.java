/*
 * A circle marker over a themed container, built from two stacked images: a "pre" image for the
 * unselected state and another for the selected state. The methods switch which image is visible.
 * isSelected reads the state back from that visibility, with no separate field. setReaderTheme
 * supplies both drawables and the container background from a ReaderTheme.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.CircleSelectableBinding;

import es.velvitro.digcomp.R;

import app.reader.settings2.ReaderTheme;

import compat.ColorResolver;

public class SelectableCircle extends ConstraintLayout {

    private CircleSelectableBinding binding;

    public SelectableCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        binding = CircleSelectableBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * Hides both images, so no marker shows and isSelected reports false.
     */
    public void hideSelection() {
        binding.preSelectableCircle.setVisibility(View.INVISIBLE);
        binding.selectableCircle.setVisibility(View.INVISIBLE);
        invalidate();
    }

    public void clearBackground() {
        // Makes the container transparent, replacing the background colour set by setReaderTheme.
        binding.container.setBackgroundColor(ColorResolver.getColor(getContext(), R.color.transparent));
        invalidate();
    }

    public void showUnselected() {
        binding.preSelectableCircle.setVisibility(View.VISIBLE);
        binding.selectableCircle.setVisibility(View.INVISIBLE);
        invalidate();
    }

    public void showSelected() {
        binding.preSelectableCircle.setVisibility(View.INVISIBLE);
        binding.selectableCircle.setVisibility(View.VISIBLE);
        invalidate();
    }

    /**
     * Overrides View.isSelected to report the visible image instead of the flag that
     * View.setSelected stores.
     */
    @Override
    public boolean isSelected() {
        return binding.selectableCircle.getVisibility() == View.VISIBLE;
    }

    public void setReaderTheme(ReaderTheme theme) {
        binding.preSelectableCircle.setImageDrawable(theme.getSelectablePreDrawable(getContext()));
        binding.selectableCircle.setImageDrawable(theme.getSelectableDrawable(getContext()));
        // getBkgHtml must return a colour string that Color.parseColor accepts, such as "#RRGGBB";
        // any other string makes parseColor throw IllegalArgumentException.
        binding.container.setBackgroundColor(Color.parseColor(theme.getBkgHtml(getContext())));
    }
}
