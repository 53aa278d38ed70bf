/*
 * Fills the text and hold icon of one reused row of a copies list through its view binding.
 */
package app.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.PhysicalListItemBinding;
import catalog.status.HoldStatus;
import es.velvitro.digcomp.R;

/**
 * Row of one physical copy: library, availability text, and a hold icon when the user already
 * holds the copy.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    private final PhysicalListItemBinding binding;

    public ItemViewHolder(PhysicalListItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void setLibraryName(String libraryName) {
        binding.libraryText.setText(libraryName);
    }

    public void setHoldInfo(HoldStatus holdInfo) {
        // Any status other than ALREADY_HELD hides the icon. Because views are reused for other
        // rows, the else branch also clears an icon left from an earlier binding, and GONE frees
        // its space.
        if (holdInfo == HoldStatus.ALREADY_HELD) {
            binding.statusIcon.setImageResource(R.drawable.i_holds_24);
            binding.statusIcon.setVisibility(View.VISIBLE);
        } else {
            binding.statusIcon.setVisibility(View.GONE);
        }
    }

    public void setAvailability(String availability) {
        binding.availableText.setText(availability);
    }
}
