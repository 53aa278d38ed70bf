package signup.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.signup.IdentityType;

import compat.ColorResolver;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter for a list of possible identifications.
 *
 * @see #identifications
 */
public class IdentificationAdapter extends BaseAdapter implements SpinnerAdapter {
    /**
     * Holds all the possible identifications.
     */
    private final List<IdentityType> identifications;

    /**
     * The text of a custom identification in case the programmer wanted to supply their own string.
     */
    private String otherText = "";

    // Dependencies
    private final Context context;

    /**
     * Constructor that fills the list with the given identifications, or with all of them when none are given.
     *
     * @param context
     *            The context of the activity the drop down resides.
     * @param notAllowedIds
     *            An array with the numeric values of the identifications to add to the list, or null for all
     */
    public IdentificationAdapter(final Context context, final String[] notAllowedIds) {
        // The first entry is always the type for value 100, placed ahead of the listed types. When
        // an array is given, only its ids follow, in array order; if none is given, every
        // IdentityType follows, which can list type 100 a second time.
        identifications = new ArrayList<>();
        this.context = context;
        this.identifications.add(IdentityType.fromValue(100));

        if (notAllowedIds != null) {
            for (final String id : notAllowedIds) {
                // Each entry must parse as an integer, or construction fails with
                // NumberFormatException.
                this.identifications.add(IdentityType.fromValue(Integer.parseInt(id)));
            }
        } else {
            for (int i = 0; i < IdentityType.values().length; i++) {
                this.identifications.add(IdentityType.values()[i]);
            }
        }
    }

    @Override
    public String getItem(final int position) {
        // The spinner item is the type's numeric value as text, not its label.
        return String.valueOf(this.identifications.get(position).getNumVal());
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.SpinnerAdapter#getDropDownView (int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.sign_up_item_row, null, false);
        }

        // The OTHER_IDENTIFICATION type shows the text set through setOtherText, which is an empty
        // string until it is set; every other type shows its label resource.
        if (this.identifications.get(position) == IdentityType.OTHER_IDENTIFICATION) {
            ((TextView) view).setText(this.otherText);
        } else {
            ((TextView) view).setText(this.identifications.get(position).getUsernameLabelRes());
        }
        // Only the drop-down rows get this background; the selected view keeps its default.
        view.setBackgroundColor(ColorResolver.getColor(view.getContext(), R.color.color_02));
        return view;
    }

    /**
     * Sets a custom value for the "Other" identification type. This can be used to provide your own label.
     *
     * @param otherText
     *            The string containing the label text.
     */
    public void setOtherText(final String otherText) {
        this.otherText = otherText;
        // Notifying redraws any rows already showing the other type with the new text.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.identifications.size();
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

        if (this.identifications.get(position) == IdentityType.OTHER_IDENTIFICATION) {
            ((TextView) view).setText(this.otherText);
        } else {
            ((TextView) view).setText(this.identifications.get(position).getUsernameLabelRes());
        }
        return view;
    }
}
