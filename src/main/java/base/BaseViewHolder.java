package base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the reader's bookmark and note lists, which can show a selection circle for choosing
 * rows to delete.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setPosition(int position);

    public abstract boolean isSelected();

    public abstract void hideSelection();

    public abstract void showSelection();

    public abstract void showSelectionChecked();

    public abstract void resetSelection();
}
