/*
 * Holds the title text, check icon and container row of one selectable list item, taken from its
 * view binding so the adapter can fill and wire them without looking up views.
 */
package app.reader.settings;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SelectableSpinnerItemBinding;

class ItemViewHolder extends RecyclerView.ViewHolder {
    AppCompatTextView titleView;
    AppCompatImageView iconView;
    ConstraintLayout rowLayout;

    public ItemViewHolder(SelectableSpinnerItemBinding binding) {
        super(binding.getRoot());
        this.titleView = binding.title;
        this.iconView = binding.check;
        this.rowLayout = binding.container;
    }
}
