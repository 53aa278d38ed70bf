/*
 * Adapts a list of ReviewInfo items to a RecyclerView, binding each row's text, avatar and flag
 * into a ReviewViewHolder that also gets the presenter passed at construction. The adapter owns
 * its list: setReviews replaces the contents and redraws every row, updateReview rebuilds the list
 * with one entry swapped and goes through setReviews, and removeReview drops a single row with an
 * item-removed notice.
 */
package app.review.ui;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ReviewItemCompleteBinding;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.config.AppConfiguration;

import velvitro.reader.record.model.network.response.ReviewInfo;

import app.review.ReviewViewHolder;

import app.preferences.AppUtilsKt;

import recordreview.RecordReviewPresenter;

import app.repository.LocalFileDataSource;

import app.di.ServiceLocator;

public class ReviewListPresenter extends RecyclerView.Adapter<ReviewViewHolder> {

    private final List<ReviewInfo> reviews = new ArrayList<>();
    private final RecordReviewPresenter listener;


    public ReviewListPresenter(RecordReviewPresenter recordReviewPresenter) {
        this.listener = recordReviewPresenter;
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    /**
     * Returns the backing list itself, so edits made through it bypass the adapter's change
     * notifications.
     */
    public List<ReviewInfo> getReviews() {
        return reviews;
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        if (reviews.size() > position) {
            ReviewInfo item = reviews.get(position);

            // The tag holds the item last bound to this view; binding is skipped when it is the
            // same object, so re-binding an unchanged row does not redo the avatar and
            // configuration work.
            if (item != null && holder.itemView.getTag() != item) {
                holder.itemView.setTag(item);
                holder.setDate(item.getUsername());
                holder.setContent(item.getAuthorName());
                holder.setUserName(item.getAuthorLastName());
                holder.setTitle(Html.fromHtml(item.getComment()).toString());
                holder.setDislikeCount(item.getLikes());
                holder.setLikeCount(item.getDislikes());

                // A non-empty color wins over an image url and shows a badge with initials from
                // the nickname, or from getUsername when the nickname is empty; with neither, the
                // avatar is cleared.
                if (item.getPicture().getColor() != null && !item.getPicture().getColor().isEmpty()) {
                    String nickName = item.getPicture().getNickname().isEmpty() ? item.getUsername() : item.getPicture().getNickname();
                    holder.bindBadge(item.getPicture().getColor(), AppUtilsKt.getInitials(nickName));
                } else if (item.getPicture().getImageUrl() != null && !item.getPicture().getImageUrl().isEmpty()) {
                    holder.loadAvatar(item.getPicture().getImageUrl());
                } else {
                    holder.clearAvatar();
                }

                LocalFileDataSource localFileDataSource = ServiceLocator.inject(LocalFileDataSource.class).getValue();
                AppConfiguration appConfiguration = localFileDataSource.getConfiguration();
                // Throws NullPointerException when no configuration is stored.
                Objects.requireNonNull(appConfiguration);
                // The flag shows only when the configuration enables it and the item's getDate
                // value equals the stored user id.
                holder.setFlagVisible(appConfiguration.getShowDeleteComments() && item.getDate().equals(localFileDataSource.getUserId()));
            }
            // Runs even when binding was skipped above, so the last row's badge is hidden on every
            // bind.
            if (position == reviews.size() - 1) {
                holder.hideBadge();
            }
        }
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater.from(parent.getContext()).inflate(R.layout.review_item_complete, parent, false);
        final ReviewItemCompleteBinding reviewItemV2Binding = ReviewItemCompleteBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ReviewViewHolder(reviewItemV2Binding, listener);
    }

    public void removeReview(String reviewId) {
        // Starts at -1 and is advanced before each comparison, so it ends at the matched index: a
        // match on the third review leaves it at 2.
        int position = -1;
        boolean found = false;
        // posicion del parametro
        for (ReviewInfo reviewInfo : reviews) {
            position++;
            if (reviewInfo.getId().equals(reviewId)) {
                reviews.remove(reviewInfo);
                found = true;
                // Leaving the loop right after the removal stops the iterator from reading the
                // modified list, which would throw ConcurrentModificationException; only the first
                // matching id is removed.
                break;
            }
        }
        if (found) {
            notifyItemRemoved(position);
        }
    }

    public void setReviews(List<ReviewInfo> reviews) {
        this.reviews.clear();
        this.reviews.addAll(reviews);
        notifyDataSetChanged();
    }

    public void updateReview(ReviewInfo reviewInfo) {
        final List<ReviewInfo> reviewInfoList = new ArrayList<>();
        // Every entry with the same id is replaced and order is kept; an unknown id leaves the
        // contents unchanged but still triggers a full redraw.
        for (ReviewInfo info : reviews) {
            if (info.getId().equals(reviewInfo.getId())) {
                reviewInfoList.add(reviewInfo);
            } else {
                reviewInfoList.add(info);
            }
        }
        setReviews(reviewInfoList);
    }
}
