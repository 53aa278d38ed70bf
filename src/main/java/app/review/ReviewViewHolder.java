/*
 * A RecyclerView row showing one review: the author's badge or avatar, several text fields, like
 * and dislike counts, and a flag icon. Click handlers read the ReviewInfo from the row view's tag,
 * so the adapter must tag itemView with the bound item before clicks arrive. Like and dislike pass
 * true and false to onReviewUpdated, and the flag icon calls onReviewClick.
 */
package app.review;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ReviewItemCompleteBinding;

import es.velvitro.digcomp.R;

import velvitro.reader.record.model.network.response.ReviewInfo;
import velvitro.reader.utils.glide.GlideHelper;

import compat.ColorResolver;

import app.review.ui.ReviewCallback;

import app.preferences.ViewExtensionsKt;

public class ReviewViewHolder extends RecyclerView.ViewHolder {


    private final ReviewCallback listener;
    private final ReviewItemCompleteBinding binding;

    public ReviewViewHolder(ReviewItemCompleteBinding binding, ReviewCallback listener) {
        super(binding.getRoot());
        this.binding = binding;
        // The lambdas use the constructor argument, which is the same object later stored in the
        // field.
        binding.likeIcon.setOnClickListener(v -> onPositiveClick(listener, v));
        binding.dislikeIcon.setOnClickListener(v -> onNegativeClick(listener, v));
        binding.removeIcon.setOnClickListener(v -> onReportClick(listener, v));
        this.listener = listener;
    }

    private void onPositiveClick(ReviewCallback listener, View v) {
        // The tag is cast at click time. A tag of another type throws ClassCastException, and a
        // missing tag passes null on.
        ReviewInfo item = (ReviewInfo) itemView.getTag();
        listener.onReviewUpdated(item, true);
    }

    private void onNegativeClick(ReviewCallback listener, View v) {
        ReviewInfo item = (ReviewInfo) itemView.getTag();
        listener.onReviewUpdated(item, false);
    }

    private void onReportClick(ReviewCallback listener, View v) {
        ReviewInfo item = (ReviewInfo) itemView.getTag();
        listener.onReviewClick(item);
    }

    public void hideBadge() {
        // INVISIBLE keeps the divider's space in the layout.
        this.binding.dividerLine.setVisibility(View.INVISIBLE);
    }

    public void setFlagVisible(boolean visible) {
        // INVISIBLE keeps the icon's space, so the row layout does not shift.
        this.binding.removeIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * color must be a string that Color.parseColor accepts, such as "#RRGGBB", or it throws
     * IllegalArgumentException. A transparent circle is tinted with that color and the initial is
     * drawn over it.
     */
    public void bindBadge(String color, String initial) {
        this.binding.userIcon.setImageDrawable(ColorResolver.getDrawable(itemView.getContext(), R.drawable.circle_color_transparent));
        this.binding.userIcon.setColorFilter(Color.parseColor(color));
        this.binding.initial.setVisibility(View.VISIBLE);
        this.binding.initial.setText(initial);
    }

    public void setTitle(String title) {
        this.binding.review.setText(title);
    }

    public void setContent(String content) {
        this.binding.date.setText(content);
    }

    public void setLikeCount(int count) {
        // The count is turned into a string before stripDecimalPoint is applied.
        this.binding.dislikeCount.setText(ViewExtensionsKt.stripDecimalPoint(String.valueOf(count)));
    }

    public void setUserName(String userName) {
        this.binding.hour.setText(userName);
    }

    public void setDislikeCount(int count) {
        this.binding.likeCount.setText(ViewExtensionsKt.stripDecimalPoint(String.valueOf(count)));
    }

    public void setDate(String date) {
        this.binding.name.setText(date);
    }

    /**
     * Hides the initial and removes the tint left by bindBadge, so the loaded photo shows
     * untinted.
     */
    public void loadAvatar(String url) {
        this.binding.initial.setVisibility(View.GONE);
        this.binding.userIcon.clearColorFilter();
        GlideHelper.getInstance().loadCircleImage(url, this.binding.userIcon);
    }

    /**
     * For a review with neither badge nor image: a recycled row shows no earlier badge or photo.
     */
    public void clearAvatar() {
        this.binding.initial.setVisibility(View.GONE);
        this.binding.userIcon.clearColorFilter();
        this.binding.userIcon.setImageDrawable(null);
    }
}
