/*
 * Lists the descendant records of a record by title and reports the record id of a tapped title to
 * a FascicleListener. The id travels through the item view's tag: onBindViewHolder stores it there
 * and the holder's click handler reads it back, so the handler sees the record bound most
 * recently. setItems copies the list without notifying the adapter.
 */
package app.ui3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import library.model.RecordDetail;

import java.util.ArrayList;
import java.util.List;

public class PhysicalDescendantsAdapter extends
        RecyclerView.Adapter<PhysicalDescendantsAdapter.PhysicalDescendantViewHolder> {

    private final List<RecordDetail.DescendantRecord> items = new ArrayList<>();
    private final FascicleListener listener;

    public PhysicalDescendantsAdapter(FascicleListener listener) {
        this.listener = listener;
        this.setHasStableIds(true);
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
    public void onBindViewHolder(@NonNull PhysicalDescendantViewHolder holder, int position) {
        if (items.size() > position) {
            final RecordDetail.DescendantRecord record = items.get(position);
            // The tag is set on every bind without comparing it to the previous one, so a recycled
            // holder carries its current row's id.
            holder.itemView.setTag(record.getRecordId());
            holder.bindTitle(record.getTitle());
        }
    }

    @NonNull
    @Override
    public PhysicalDescendantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.physical_descendients_view, parent, false);
        return new PhysicalDescendantViewHolder(view, listener);
    }

    public void setItems(List<RecordDetail.DescendantRecord> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public static class PhysicalDescendantViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        final FascicleListener listener;

        public PhysicalDescendantViewHolder(@NonNull View itemView, FascicleListener listener) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txtTitle);
            // The click listener sits on the title view only, is attached once per holder, and
            // reads the tag at click time.
            titleView.setOnClickListener(view -> onTitleClick(listener, itemView, view));
            this.listener = listener;
        }

        private static void onTitleClick(FascicleListener listener, View itemView, View view) {
            // The tag is cast to String, so the record id stored in onBindViewHolder must be a
            // String or null; any other type throws ClassCastException here.
            listener.onActionSelected((String) itemView.getTag());
        }

        public void bindTitle(String title) {
            titleView.setText(title);
        }
    }
}
