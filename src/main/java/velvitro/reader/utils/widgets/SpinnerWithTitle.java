/*
 * A labelled spinner: a LinearLayout that holds a title text and an AppCompatSpinner, with most
 * methods passing straight through to the spinner. The constructor reads the first attribute of
 * ResourceIds.SPINNER_WITH_TITLE_ATTRS before inflation, and setTitleText can later replace the
 * title with a string resource. Callers supply the adapter and the selection listener, and the
 * widget keeps no selection state of its own.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import es.velvitro.digcomp.R;

import app.bookshelf.nav.ResourceIds;

public class SpinnerWithTitle extends LinearLayout {

    AppCompatSpinner spinner;
    AppCompatTextView titleView;
    private String titleText;
    private Drawable spinnerBackground;

    public SpinnerWithTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read before initView because initView applies titleText to the
        // inflated title; getString(0) returns null when the attribute is not set.
        TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceIds.SPINNER_WITH_TITLE_ATTRS);
        try {
            titleText = attributes.getString(0);
        } finally {
            // A TypedArray must be recycled after use, and the finally block does this even if
            // reading throws.
            attributes.recycle();
        }
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_spinner_with_title, this, true);

        spinner = view.findViewById(R.id.spinner);
        titleView = view.findViewById(R.id.title);
        spinnerBackground = spinner.getBackground();
        // A null or empty titleText leaves the title blank but still visible, unlike setTitleText,
        // which hides an empty title.
        titleView.setText(titleText);
    }

    public Adapter getAdapter() {
        return spinner.getAdapter();
    }

    public int getCount() {
        return spinner.getCount();
    }

    public void setAdapter(BaseAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(listener);
    }

    public void setSelection(int selection) {
        spinner.setSelection(selection);
    }

    //region Public Methods
    public void setTitleText(int titleText) {
        titleView.setText(titleText);
        // Uses GONE, so an empty title takes no space; the check runs on the resolved text, so a
        // blank string resource hides the title.
        titleView.setVisibility(titleView.getText().toString().isEmpty() ?
                View.GONE: View.VISIBLE);
    }
    //endregion
}
