/*
 * Shows at most the first ten reviews of a record, and a tap on any row asks the presenter to show
 * all comments. setReviews keeps the whole list and copies up to ten into the visible list, which
 * alone drives the item count and binding. Each row shows the review text with HTML reduced to
 * plain text, and an avatar drawn either from a color with initials or from an image URL.
 */
package app.ui3;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.preferences.AppUtilsKt;
import app.ui.binding.ReviewItemBinding;
import app.ui.places.PlaceViewHolder;

import io.RecordDetailPresenter;

import velvitro.reader.record.model.network.response.ReviewInfo;

import java.util.ArrayList;
import java.util.List;

public class ReviewsAdapter extends RecyclerView.Adapter<PlaceViewHolder> {

    private final List<ReviewInfo> visibleReviews = new ArrayList<>();
    private final List<ReviewInfo> allReviews = new ArrayList<>();
    private final RecordDetailPresenter listener;

    public ReviewsAdapter(RecordDetailPresenter listener) {
        this.listener = listener;
    }

    private void onItemClick(View view) {
        listener.showAllComments();
    }

    @Override
    public int getItemCount() {
        return visibleReviews.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceViewHolder holder, int position) {
        if (visibleReviews.size() > position) {
            final ReviewInfo item = visibleReviews.get(position);
            final View view = holder.itemView;
            if (view.getTag() != item) {
                view.setTag(item);
                // The username goes to setDate and the first and last names to setSubtitle and
                // setAuthor; the holder decides how each is displayed.
                holder.setDate(item.getUsername());
                holder.setSubtitle(item.getAuthorName());
                holder.setAuthor(item.getAuthorLastName());
                // Html.fromHtml parses the comment markup and toString keeps only its text,
                // dropping styling.
                holder.setTitle(Html.fromHtml(item.getComment()).toString());
                // A non-empty color takes precedence; when it is null or empty the image URL is
                // loaded if present, and with neither, no avatar method is called.
                if (item.getPicture().getColor() != null && !item.getPicture().getColor().isEmpty()) {
                    // Initials come from the picture's nickname, or from the username when that nickname
                    // is empty.
                    final String name = (item.getPicture().getNickname().isEmpty()) ? item.getUsername() : item.getPicture().getNickname();
                    holder.bindColorAndTag(holder.itemView.getContext(), item.getPicture().getColor(), AppUtilsKt.getInitials(name));
                } else if (item.getPicture().getImageUrl() != null && !item.getPicture().getImageUrl().isEmpty()) {
                    holder.loadCover(item.getPicture().getImageUrl());
                }
            }
        }
    }

    @NonNull
    @Override
    public PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final ReviewItemBinding binding = ReviewItemBinding.inflate(inflater, parent, false);
        // The listener is set on the row root at creation and does not depend on which review was
        // tapped.
        binding.getRoot().setOnClickListener(this::onItemClick);
        return new PlaceViewHolder(binding, listener);
    }

    public void setReviews(List<ReviewInfo> reviewInfoList) {
        allReviews.clear();
        allReviews.addAll(reviewInfoList);

        visibleReviews.clear();
        // For example 15 reviews show the first 10, while 10 or fewer are all shown; nothing here
        // notifies the adapter.
        if (allReviews.size() > 10) {
            visibleReviews.addAll(allReviews.subList(0, 10));
        } else {
            visibleReviews.addAll(allReviews);
        }
    }
}
