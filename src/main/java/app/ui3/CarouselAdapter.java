/*
 * Binds a list of ResourceInfo books into BookViewHolder rows inflated from
 * CatalogDetailsItemBinding, each holder receiving the shared presenter and the section type given
 * at construction. The cover width is computed once in the constructor from the screen width and
 * the device class, then applied on each bind. Item ids and view types both equal the position,
 * and setItems replaces the list without notifying the adapter, so the caller must trigger the
 * refresh.
 */
package app.ui3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CatalogDetailsItemBinding;
import app.ui.holder.BookViewHolder;
import util.AppUtils;

import analytics.RecommendationType;

import library.model.ResourceInfo;

import io.RecordDetailPresenter;

import java.util.ArrayList;
import java.util.List;

public class CarouselAdapter extends RecyclerView.Adapter<BookViewHolder> {

    private final List<ResourceInfo> items = new ArrayList<>();
    private final RecordDetailPresenter listener;
    RecommendationType sectionType;
    private final float itemWidth;

    public CarouselAdapter(RecordDetailPresenter listener, Context context, RecommendationType sectionType) {
        this.listener = listener;
        this.sectionType = sectionType;
        setHasStableIds(true);
        // Six columns on tablets, three on other devices.
        final float numColumnsAux = (AppUtils.isTablet()) ? 6 : 3;
        int width = AppUtils.getScreenWidth(context);
        // The screen width is divided by the column count plus one half; for example a 1080 px
        // phone screen gives 1080 / 3.5 ≈ 308.6 px per cover.
        itemWidth = (float) ((float) width / ((int) numColumnsAux + 0.5));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only recycled for the position it
        // was created for.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
        if (items.size() > position) {
            final ResourceInfo book = items.get(position);

            // Only the outer items get an extra 12 dp margin; with a single item only the start
            // margin is set, since position 0 is checked first. The margins are applied on every
            // bind, outside the tag check below.
            if (position == 0) {
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMarginStart(AppUtils.pxFromDp(12));
            } else if (position == getItemCount() - 1) {
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMarginEnd(AppUtils.pxFromDp(12));
            }
            final View view = holder.itemView;
            // The tag remembers the bound book, so binding the same instance again skips reloading
            // the cover and text.
            if (view.getTag() != book) {
                holder.itemView.setTag(book);
                holder.setCoverUrl(book.getCoverImageUrl());
                holder.setTitle(book.getTitle());
                holder.setFormat(book.getBookInfoFormat());
                holder.setCoverWidth(itemWidth);
                holder.setFormatDescription(book.getSpecialFormat());
            }
        }
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final CatalogDetailsItemBinding binding = CatalogDetailsItemBinding.inflate(inflater, parent, false);
        return new BookViewHolder(binding, listener, sectionType);
    }

    public void setItems(List<ResourceInfo> books) {
        this.items.clear();
        this.items.addAll(books);
    }
}
