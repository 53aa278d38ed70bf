/*
 * Lists a record's subject strings and hands the presenter to each row holder for its
 * interactions. setItems copies the list without notifying, so the caller must refresh.
 */
package app.ui3;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import io.RecordDetailPresenter;

import java.util.ArrayList;
import java.util.List;

import app.holders.SubjectViewHolder;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectViewHolder> {

    private final List<String> items = new ArrayList<>();
    private final RecordDetailPresenter listener;

    public SubjectAdapter(RecordDetailPresenter listener) {
        this.listener = listener;
        this.setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final var view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.record_subjetcs_item_layout, parent, false);
        return new SubjectViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, int position) {
        if (items.size() > position) {
            final var item = items.get(position);
            // Compares String references, not contents, so an equal subject held in a different
            // String object is bound again.
            if (holder.itemView.getTag() != item) {
                holder.itemView.setTag(item);
                holder.setSubject(item);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only for the same position.
        return position;
    }

    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
    }
}
