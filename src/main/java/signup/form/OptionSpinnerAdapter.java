/*
 * Spinner adapter that turns RegisterOptions into label/value rows, adding a leading placeholder
 * row when there is more than one option. getItem returns a row's value, while both the closed
 * view and the drop-down show its label.
 */
package signup.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

import app.config.RegisterOptions;
import app.di.ServiceLocator;

public class OptionSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private final List<Option> options = new ArrayList<>();
    private final Context context;

    public OptionSpinnerAdapter(List<RegisterOptions> options) {
        // The context comes from the service locator, not from the caller; it is used for the
        // placeholder text and for inflation.
        this.context = ServiceLocator.inject(Context.class).getValue();
        // With three options there are four rows and position 0 returns the empty value. With a
        // single option no placeholder is added.
        if (options.size() > 1) {
            this.options.add(new Option("", context.getString(R.string.REUSABLE_KEY_SELECT)));
        }

        for (RegisterOptions option : options) {
            this.options.add(new Option(option.getLibraryString(), option.getNameString()));
        }
    }

    @Override
    public String getItem(int position) {
        return options.get(position).getValue();
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent; the cast below requires the layout root itself to be an
            // AppCompatTextView.
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_drop_view_text_item, null);
        }
        AppCompatTextView text = (AppCompatTextView) convertView;
        text.setText(options.get(position).getLabel());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_view_text_item, null, false);
        }
        // Unlike the drop-down layout, this layout holds the text in a child with id text.
        AppCompatTextView text = convertView.findViewById(R.id.text);
        text.setText(options.get(position).getLabel());
        return convertView;
    }

    private static class Option {
        private final String label;

        private final String value;

        public Option(String value, String label) {
            this.value = value;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
