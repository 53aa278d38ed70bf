/*
 * Shows a list of CarouselItem sections, each bound into a CarouselViewHolder that gets the
 * section title and its own list of items. Sections are inserted one at a time through addItem,
 * which does not notify the adapter. The view type of a row is its position, and
 * onCreateViewHolder relies on that to look up the row's section and pass its type to the new
 * holder.
 */
package app.ui3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import analytics.RecommendationType;

import app.ui.binding.CatalogCarouselItemLayoutJavaBinding;
import app.ui.holder.CarouselViewHolder;

import items.CarouselItem;

import io.RecordDetailPresenter;

import java.util.ArrayList;
import java.util.List;

public class CatalogCarouselAdapter extends RecyclerView.Adapter<CarouselViewHolder> {

    private final List<CarouselItem> items = new ArrayList<>();
    private final RecordDetailPresenter listener;
    /**
     * Type of the item most recently passed to addItem; holders take the type of their own row.
     */
    RecommendationType sectionType = RecommendationType.RECOMMENDATIONS;

    public CatalogCarouselAdapter(RecordDetailPresenter listener) {
        this.listener = listener;
        setHasStableIds(true);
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
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull CarouselViewHolder holder, int position) {
        if (items.size() > position) {
            final CarouselItem item = items.get(position);
            final View view = holder.itemView;
            // The tag remembers the bound section, so the same instance is not rebound.
            if (view.getTag() != item) {
                view.setTag(item);
                holder.setTitle(item.getTitle());
                holder.setItems(item.getItems());
            }
        }
    }

    @Override
    public CarouselViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater.from(parent.getContext()).inflate(R.layout.catalog_carousel_item_layout_java, parent, false);
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final CatalogCarouselItemLayoutJavaBinding binding = CatalogCarouselItemLayoutJavaBinding.inflate(inflater, parent, false);
        // Because viewType equals the position, items.get(viewType) is the section of the row
        // being created.
        return new CarouselViewHolder(binding, listener, items.get(viewType).getType());
    }

    public void addItem(CarouselItem carouselItem, int position) {
        this.sectionType = carouselItem.getType();
        // Positions past the end are clamped to an append, e.g. position 10 on a list of 3 inserts
        // at index 3; a negative position still reaches add and throws IndexOutOfBoundsException.
        final int index = Math.min(position, items.size());
        this.items.add(index, carouselItem);
    }
}
