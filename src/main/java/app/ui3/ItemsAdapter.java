/*
 * Binds the CatalogueEntry rows of a record's details into ItemViewHolder rows, each holder
 * sharing the presenter as its listener. Every row shows the entry's label as title and a body
 * picked by the entry's subclass. Ids and view types equal the position, and setItems replaces the
 * contents without notifying the adapter.
 */
package app.ui3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.RecordDetailsItemLayoutBinding;

import itemholder.ItemViewHolder;

import io.RecordDetailPresenter;

import catalog.CatalogueContributorEntry;
import catalog.CatalogueEntry;
import catalog.CatalogueLinkEntry;

import java.util.ArrayList;
import java.util.List;

public class ItemsAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private final List<CatalogueEntry> items = new ArrayList<>();
    private final RecordDetailPresenter listener;

    public ItemsAdapter(RecordDetailPresenter listener) {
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
        // One view type per position, so a holder is only reused at the position it was created
        // for.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        if (items.size() > position) {
            final CatalogueEntry entity = items.get(position);
            final View view = holder.itemView;
            // The tag remembers the bound entry, so the same instance is not rebound.
            if (view.getTag() != entity) {
                holder.itemView.setTag(entity);
                holder.setTitle(entity.getLabel());

                // Contributors bind their own text; other rows show their list of values when one
                // is set, otherwise their single value, plus the search link of link rows.
                if (entity instanceof CatalogueContributorEntry) {
                    holder.bindContributors((CatalogueContributorEntry) entity);
                } else {
                    if (entity instanceof CatalogueLinkEntry && ((CatalogueLinkEntry) entity).getValues() != null) {
                        holder.bindValues((CatalogueLinkEntry) entity);
                    } else {
                        holder.bindValue(entity.getValue());
                    }
                    // bindLink receives every non-contributor entry, plain CatalogueEntry rows
                    // included; contributor rows never reach it.
                    holder.bindLink(entity);
                }
            }
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final RecordDetailsItemLayoutBinding binding = RecordDetailsItemLayoutBinding.inflate(inflater, parent, false);
        return new ItemViewHolder(binding, listener);
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not show here.
     */
    public void setItems(List<CatalogueEntry> items) {
        this.items.clear();
        this.items.addAll(items);
    }
}
