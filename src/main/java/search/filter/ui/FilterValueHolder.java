package search.filter.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

/**
 * Row of a filter's value list: a check box, the value's name and how many results it has.
 */
public class FilterValueHolder extends RecyclerView.ViewHolder {

    protected final AppCompatCheckBox checkBox;
    protected final AppCompatTextView nameText;
    protected final AppCompatTextView countText;

    public FilterValueHolder(View itemView) {
        super(itemView);
        checkBox = itemView.findViewById(R.id.filter_value_check);
        nameText = itemView.findViewById(R.id.filter_value_name);
        countText = itemView.findViewById(R.id.filter_value_count);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public void setCount(int count) {
        countText.setText(String.valueOf(count));
    }

    /**
     * Showing the box again is left to setChecked, so a row hidden while loading comes back on the
     * next bind.
     */
    public void setChecked(boolean checked) {
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(checked);
    }

    public void hideCheckBox() {
        checkBox.setVisibility(View.INVISIBLE);
    }
}
