package signup.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.signup.LibraryLocation;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter for a drop-down with the {@link LibraryLocation} options of the user's sign-up.
 */
public class DocumentTypeAdapter extends BaseAdapter implements SpinnerAdapter {

    // Dependencies
    private final Context context;
    /**
     * Position 0 is an empty entry; every LibraryLocation label follows in the order of values().
     */
    private final List<String> items;

    /**
     * Constructor takes the context and fills the list with an empty entry followed by the label of each
     * {@link LibraryLocation}.
     *
     * @param context
     *            Context used to resolve the labels and inflate the rows.
     */
    public DocumentTypeAdapter(final Context context) {
        this.items = new ArrayList<>();
        this.context = context;
        this.items.add("");

        for (final LibraryLocation documentType : LibraryLocation.values()) {
            this.items.add(context.getString(documentType.getLabelRes()));
        }
    }

    @Override
    public String getItem(final int position) {
        // Returns the position shifted by one, not the label: the empty row gives "-1", and row n
        // gives the index n-1 into LibraryLocation.values().
        return String.valueOf(position - 1);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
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
