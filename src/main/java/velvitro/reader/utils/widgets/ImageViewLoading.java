/*
 * An image with two loading indicators on top: an indeterminate circle and a determinate
 * circleProgress. setProgressCircleLoading chooses which indicator shows, isLoading is true while
 * either is visible, and any non-visible setting of this view hides both. Images load through
 * GlideHelper into the bound image view, and loading changes neither indicator.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.ui.binding.ViewImageviewLoadingBinding;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.glide.GlideHelper;

import compat.ColorResolver;

public class ImageViewLoading extends RelativeLayout {
	
	private ViewImageviewLoadingBinding binding;
	LayoutInflater inflater;
    /**
     * The last percentage passed to the determinate indicator. It starts at -1 so the first value
     * is always sent.
     */
    int lastProgress = -1;

	public ImageViewLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

    private void init(Context ctx) {
        inflater = LayoutInflater.from(ctx);
        // The binding inflates the layout and attaches it to this view, so it holds the displayed views.
        binding = ViewImageviewLoadingBinding.inflate(inflater, this, true);
        // The determinate indicator is coloured once, at construction, with app_color.
        binding.circleProgress.setColor(ColorResolver.getColor(getContext(), R.color.app_color));
    }

    public boolean isLoading() {
        return binding.circleIndeterminate.getVisibility() == VISIBLE || binding.circleProgress.getVisibility() == VISIBLE;
    }

    public void loadImage(String url) {
        GlideHelper.getInstance().loadImageMaybeAuthenticated(url, binding.image, 0, false);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // Clearing the background also clears padding, so the image reaches the edges.
        if (background == null) {
            setPadding(0, 0, 0, 0);
		}
	}

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // A resource ID of 0 means no background, which is treated the same as a null drawable.
        if (resid == 0) {
            setPadding(0, 0, 0, 0);
		}
	}

    public void setColor(int color) {
        // Tints only the image, through a colour filter, and leaves the indicators unchanged.
        binding.image.setColorFilter(color);
    }

	public void setProgressCircleLoading(int percentage) {
        // Both ends, 0 and 100, show the indeterminate circle. Example: 0 shows the spinner, 37
        // shows the determinate bar at 37, and a second 37 skips setProgress.
        if(percentage == 0 || percentage == 100) {
            binding.circleIndeterminate.setVisibility(VISIBLE);
            binding.circleProgress.setVisibility(GONE);
		} else {
            binding.circleIndeterminate.setVisibility(GONE);
            binding.circleProgress.setVisibility(VISIBLE);

            if(lastProgress != percentage) {
                binding.circleProgress.setProgress(percentage);
                lastProgress = percentage;
            }
		}
	}

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any non-visible state hides both indicators, so isLoading becomes false. Making the view
        // visible again does not bring them back until setProgressCircleLoading runs.
        if (visibility != VISIBLE) {
            binding.circleIndeterminate.setVisibility(GONE);
            binding.circleProgress.setVisibility(GONE);
		}
	}
}
