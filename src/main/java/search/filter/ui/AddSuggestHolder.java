package search.filter.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

/**
 * Row at the end of the results that offers to suggest a purchase, with a button to dismiss it.
 */
public class AddSuggestHolder extends RecyclerView.ViewHolder {

    private final View addButton;
    private final View closeButton;

    public AddSuggestHolder(View itemView) {
        super(itemView);
        addButton = itemView.findViewById(R.id.add_suggest_button);
        closeButton = itemView.findViewById(R.id.close_button);
    }

    public void setOnAddClickListener(View.OnClickListener listener) {
        addButton.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
