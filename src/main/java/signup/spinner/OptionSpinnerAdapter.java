/*
 * Feeds a spinner a blank first row followed by one label per Gender constant, in enum order.
 * Every row is drawn from the same layout, whose root is cast to a TextView.
 */
package signup.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.signup.Gender;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter to get the options for a comboBox, and return the view corresponding to a position in the list.
 */
public class OptionSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    // Dependencies
    private final Context context;
    /**
     * Display labels, with index 0 being the blank row; its size is the row count.
     */
    private final List<String> items;

    /**
     * Constructor for the custom adapter.
     *
     * @param context
     *            Context of the activity where this class is used.
     */
    public OptionSpinnerAdapter(final Context context) {
        this.items = new ArrayList<>();
        this.context = context;
        // Placing the blank entry first shifts each Gender label to position ordinal plus one.
        this.items.add("");

        for (final Gender gender : Gender.values()) {
            this.items.add(context.getString(gender.getLabelRes()));
        }
    }

    @Override
    public String getItem(final int position) {
        // Maps a position back to a Gender ordinal as text: position 0 (the blank row) gives "-1",
        // and position 1 gives "0", the first constant.
        return String.valueOf(position - 1);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }


    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused and only its text is replaced; a new row is inflated without a
        // parent.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.sign_up_item_row, null, false);
        }

        ((TextView) view).setText(this.items.get(position));
        return view;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.sign_up_item_row, null, false);
        }

        ((TextView) view).setText(this.items.get(position));
        return view;
    }
}
