/*
 * A themed list of string options in which one row is checked. Binding sets each title's text
 * color from ReaderTheme and shows the theme's check drawable only on the row at selectedPosition.
 * Tapping a row sends its bound position to the listener. items and listener start as null, so
 * setItems must run before the list is shown and setListener before a row is tapped.
 */
package app.reader.settings;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.reader.settings2.ReaderTheme;
import app.ui.binding.SelectableSpinnerItemBinding;

import java.util.ArrayList;

public class ThemedListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private  OnItemSelectedListener listener;

    private ArrayList<String> items;
    private int selectedPosition = 0;
    private ReaderTheme theme = ReaderTheme.WHITE_THEME;

    private void onItemClick(int position, ItemViewHolder holder, View view) {
        // The listener gets the position captured when the row was bound, while selectedPosition
        // takes the holder's current layout position.
        listener.onItemSelected(position);
        // No notify call follows, so the check mark moves only when rows are bound again.
        selectedPosition = holder.getLayoutPosition();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.titleView.setText(items.get(position));
        holder.titleView.setTextColor(Color.parseColor(theme.getText()));
        holder.iconView.setVisibility((selectedPosition==position)?View.VISIBLE:View.GONE);
        holder.iconView.setImageDrawable(theme.getItemCheckedDrawable(holder.iconView.getContext()));

        holder.rowLayout.setOnClickListener((view) -> onItemClick(position, holder, view));

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectableSpinnerItemBinding binding =
                SelectableSpinnerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    public void setItems(ArrayList<String> items) {
        // Copies the caller's list, so later changes to that list do not reach the adapter.
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setTheme(ReaderTheme theme) {
        // There is no notify call here, so the new theme appears only on rows bound after this.
        this.theme = theme;
    }

    public interface OnItemSelectedListener{
        void onItemSelected(int position);
    }
}
