/*
 * RecyclerView view holder that fills a review-style item layout through its binding. It shows
 * either a colored circle with a short tag or a circular image loaded through GlideHelper.
 */
package app.ui.places;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ReviewItemBinding;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.glide.GlideHelper;

import compat.ColorResolver;

import app.review.ui.ReviewCallback;

public class PlaceViewHolder extends RecyclerView.ViewHolder {

    private final ReviewItemBinding binding;

    public PlaceViewHolder(final ReviewItemBinding binding,
                           final ReviewCallback callback) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bindColorAndTag(final Context context,
                                  final String color,
                                  final String tag) {
        // A transparent circle serves as the base so that the color filter below tints it into a
        // solid disc. Color.parseColor throws IllegalArgumentException for a string it cannot
        // parse.
        final Drawable drawable = ColorResolver.getDrawable(context, R.drawable.circle_color_transparent);

        binding.userImage.setImageDrawable(drawable);
        binding.userImage.setColorFilter(Color.parseColor(color));
        // The tag text is made visible here because loadCover hides it, and a recycled holder may
        // still be in that state.
        binding.initial.setVisibility(View.VISIBLE);
        binding.initial.setText(tag);
    }

    public void setTitle(String title) {
        binding.review.setText(title);
    }

    public void setSubtitle(String subtitle) {
        binding.date.setText(subtitle);
    }

    public void setAuthor(String name) {
        binding.hour.setText(name);
    }

    public void setDate(String date) {
        binding.name.setText(date);
    }

    public void loadCover(String image) {
        // Reverses what bindColorAndTag set, hiding the tag and removing the tint, because a
        // recycled holder may still carry them from an earlier bind.
        binding.initial.setVisibility(View.GONE);
        binding.userImage.clearColorFilter();
        GlideHelper.getInstance().loadCircleImage(image, binding.userImage);
    }
}
