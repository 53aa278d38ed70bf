/*
 * Lists label and value pairs built from a string map. loadItems turns each map entry into a
 * LabelValue and gives only the returnDate key a localized name. It does not notify, so the caller
 * must refresh. Binding skips a row whose view already holds the same LabelValue object.
 */
package app.ui3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.records.LabelValue;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelValueAdapter
        extends RecyclerView.Adapter<LabelValueAdapter.LabelValueViewHolder> {

    private final List<LabelValue> items = new ArrayList<>();

    public LabelValueAdapter() {
        this.setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LabelValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final var inflater = LayoutInflater.from(parent.getContext());
        final var view = inflater.inflate(R.layout.view_label_with_value, parent, false);
        return new LabelValueViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LabelValueViewHolder holder, int position) {
        // Guards against positions past the list, which can occur if the items shrink before the
        // view is refreshed.
        if (items.size() > position) {
            final var item = items.get(position);
            if (holder.itemView.getTag() != item) {
                holder.itemView.setTag(item);
                // The label shown is the display name set while loading; it is the raw key unless
                // loadItems gave the key a localized name.
                holder.setLabel(item.getDisplayName());
                holder.setValue(item.getValue());
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Position as id means ids follow slots, so reloading in a new order reuses ids for other
        // pairs.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void loadItems(HashMap<String, String> otherInfo, Context context) {
        items.clear();
        // HashMap iteration order is unspecified, so the rows do not follow the order in which the
        // map was filled.
        for (Map.Entry<String, String> entry : otherInfo.entrySet()) {
            final var labelValue = new LabelValue(entry.getKey(), entry.getValue());
            // Exact, case-sensitive match: a key such as ReturnDate gets no localized name.
            if (labelValue.getKey().equals("returnDate")) {
                labelValue.setDisplayName(context.getString(R.string.PHYSICAL_AVAILABILITY_TITLE));
            }
            items.add(labelValue);
        }
    }

    public static class LabelValueViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView labelView;
        AppCompatTextView valueView;

        public LabelValueViewHolder(View itemView) {
            super(itemView);

            labelView = itemView.findViewById(R.id.labelPhysical);
            valueView = itemView.findViewById(R.id.valuePhysical);
        }

        public void setLabel(String label) {
            labelView.setText(label);
        }

        public void setValue(String value) {
            valueView.setText(value);
        }
    }
}
