package app.ui.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import base.BaseViewHolder;

/**
 * Base of the reader's bookmark and note lists. A long press starts selection: an action mode opens
 * on the hosting activity with the number of selected rows as its title, and its delete action hands
 * the selected rows' items (their views' tags) to onItemsReceived. Outside selection a tap opens
 * the row (onBookmarkClicked).
 */
public abstract class BaseHoldsAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int ACTION_DELETE = 1;

    private final List<Object> items = new ArrayList<>();
    private final List<Object> selectedItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private AppCompatActivity activity;
    private ActionMode actionMode;
    private boolean editMode;
    private int pluralRes;
    private int backgroundColor;
    private int dividerColor;
    private int textColor;
    private final Paint dividerPaint = new Paint();

    private final RecyclerView.ItemDecoration divider = new RecyclerView.ItemDecoration() {
        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            if (dividerColor == 0)
                return;
            dividerPaint.setColor(dividerColor);
            for (int i = 0; i < parent.getChildCount() - 1; i++) {
                View child = parent.getChildAt(i);
                canvas.drawRect(child.getLeft(), child.getBottom() - 1, child.getRight(), child.getBottom(), dividerPaint);
            }
        }
    };

    private final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menu.add(Menu.NONE, ACTION_DELETE, Menu.NONE, es.velvitro.digcomp.R.string.REUSABLE_KEY_DELETE)
                    .setIcon(es.velvitro.digcomp.R.drawable.i_delete_24)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() != ACTION_DELETE)
                return false;
            onItemsReceived(new ArrayList<>(selectedItems));
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            clearSelection();
        }
    };

    protected abstract void onItemsReceived(List<Object> items);

    protected abstract void onBookmarkClicked(View view);

    protected abstract void onPositionChanged(int position);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.addItemDecoration(divider);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeItemDecoration(divider);
        this.recyclerView = null;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * In edit mode every row shows its selection circle and a tap selects instead of opening.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (BaseViewHolder holder : holders()) {
            if (editMode)
                holder.showSelection();
            else
                holder.hideSelection();
        }
    }

    /** Long press: selection starts (if it had not) and the row is selected or unselected. */
    public void onRowLongPressed(View itemView, int pluralRes) {
        if (!editMode)
            setEditMode(true);
        toggleSelection(itemView, pluralRes);
    }

    /** Tap: in selection the row is selected or unselected, otherwise it is opened. */
    public void onRowTapped(View itemView, int pluralRes) {
        if (editMode)
            toggleSelection(itemView, pluralRes);
        else
            onBookmarkClicked(itemView);
    }

    /** Selects or unselects the row holding itemView and shows the new count. */
    public void toggleSelection(View itemView, int pluralRes) {
        if (recyclerView == null)
            return;
        RecyclerView.ViewHolder found = recyclerView.findContainingViewHolder(itemView);
        if (!(found instanceof BaseViewHolder))
            return;
        BaseViewHolder holder = (BaseViewHolder) found;
        Object item = holder.itemView.getTag();
        if (selectedItems.remove(item)) {
            holder.resetSelection();
        } else {
            selectedItems.add(item);
            holder.showSelectionChecked();
        }
        onPositionChanged(holder.getAdapterPosition());
        showSelectionCount(pluralRes);
    }

    /**
     * Shows how many rows are selected as the title of the selection's action mode, opening it on
     * the first selection and closing it when none is left.
     */
    public void showSelectionCount(int pluralRes) {
        this.pluralRes = pluralRes;
        int count = selectedItems.size();
        if (count == 0) {
            if (actionMode != null)
                actionMode.finish();
            return;
        }
        if (actionMode == null && activity != null)
            actionMode = activity.startSupportActionMode(actionModeCallback);
        applyActionModeTheme();
    }

    /** Items shown from the offset on are replaced by the given ones. */
    public void replaceItems(int offset, List<?> newItems) {
        if (offset < items.size())
            items.subList(offset, items.size()).clear();
        items.addAll(newItems);
        selectedItems.retainAll(items);
        notifyDataSetChanged();
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** Redraws the rows, the dividers and an open action mode in the colours last set. */
    public void notifyThemeChanged() {
        applyActionModeTheme();
        if (recyclerView != null)
            recyclerView.invalidateItemDecorations();
        notifyDataSetChanged();
    }

    /** Ends selection: no row stays selected, the circles hide and the action mode closes. */
    public void clearSelection() {
        selectedItems.clear();
        setEditMode(false);
        if (actionMode != null)
            actionMode.finish();
    }

    private void applyActionModeTheme() {
        if (actionMode == null || recyclerView == null)
            return;
        int count = selectedItems.size();
        SpannableString title = new SpannableString(
                recyclerView.getResources().getQuantityString(pluralRes, count, count));
        if (textColor != 0)
            title.setSpan(new ForegroundColorSpan(textColor), 0, title.length(), 0);
        actionMode.setTitle(title);
        View bar = activity.findViewById(androidx.appcompat.R.id.action_mode_bar);
        if (bar != null && backgroundColor != 0)
            bar.setBackgroundColor(backgroundColor);
    }

    private List<BaseViewHolder> holders() {
        List<BaseViewHolder> holders = new ArrayList<>();
        if (recyclerView == null)
            return holders;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof BaseViewHolder)
                holders.add((BaseViewHolder) holder);
        }
        return holders;
    }
}
