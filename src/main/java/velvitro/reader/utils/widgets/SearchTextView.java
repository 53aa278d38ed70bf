/*
 * A search box widget: it inflates a text field and a microphone button, and passes the submitted
 * query text to one OnSearchListener. Text is submitted either through the keyboard's search
 * action or through an Enter key press. Typing shows or hides a trailing clear icon, and a tap on
 * that icon empties the field. Neither submit path checks the listener for null, so setSearchText
 * must be called before the user can submit. The mic button launches a RecognitionSpeechIntent,
 * and setSearchEditText lets callers fill the field later.
 */
package velvitro.reader.utils.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.digcomp.R;

import velvitro.reader.main.view.intents.RecognitionSpeechIntent;

public class SearchTextView extends ConstraintLayout implements TextWatcher {

    AppCompatEditText searchEditText;
    private OnSearchListener searchListener;

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(Context context) {
        // Inflating with attachToRoot true makes this widget the parent, so the returned view is
        // this widget and the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_search_suggest, this, true);

        searchEditText = view.findViewById(R.id.search_text);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this::onEditorAction);
        searchEditText.setOnTouchListener(this::onTouchClear);
        searchEditText.setOnKeyListener(this::onKeyEnter);
        view.findViewById(R.id.search_mic).setOnClickListener(this::onMicClicked);
    }

    /**
     * Returns true to consume the IME search action so the keyboard skips its default handling;
     * every other action returns false and is left to the system.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchListener.onSearchSubmit(searchEditText.getText().toString());
            return true;
        }
        return false;
    }

    private boolean onTouchClear(View view, MotionEvent motionEvent) {
        // Index 2 is the right-hand drawable; in left-to-right layouts this is the end drawable
        // that afterTextChanged sets only while the field has text.
        if (searchEditText.getCompoundDrawables()[2] != null) {

            // Example: width 400, right padding 16 and an icon 24 wide give rightEdge 360, so a
            // touch at x 370 lands on the icon.
            int rightEdge = searchEditText.getWidth()
                    - searchEditText.getPaddingRight()
                    - searchEditText.getCompoundDrawables()[2].getBounds().width();

            // Every touch over the icon is consumed so the field does not handle it itself, but
            // the text is cleared only on ACTION_UP, when the tap completes.
            if (motionEvent.getX() > rightEdge) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    searchEditText.setText("");
                }
                return true;
            }
        }
        return false;
    }

    private boolean onKeyEnter(View view, int keyCode, KeyEvent event) {
        // The event's action is not checked, so this runs for each key event with the Enter code,
        // down and up alike; an empty field still consumes Enter without submitting.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (!searchEditText.getText().toString().isEmpty())
                searchListener.onSearchSubmit(searchEditText.getText().toString());
            return true;
        }
        return false;
    }

    private void onMicClicked(View view) {
        new RecognitionSpeechIntent(getContext())
                .launch();
    }

    private void fillSearchText(String text) {
        searchEditText.setText(text);
    }

    //region Override

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Sets the close icon as the end drawable only for non-empty text, which is the condition
        // onTouchClear relies on.
        searchEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                null,
                s.toString().isEmpty() ? null : getContext().getResources().getDrawable(R.drawable.i_close_24),
                null);
    }

    //endregion

    //region Public methods

    public String getSearchSuggestText() {
        return searchEditText.getText().toString();
    }

    public void setSearchEditText(String text) {
        // Posted to the field's queue, so the text is set on the UI thread after the current pass
        // rather than inside this call.
        searchEditText.post(() -> fillSearchText(text));
    }

    public void setSearchText(OnSearchListener listener) {
        // Stores the listener that onEditorAction and onKeyEnter call without a null check.
        this.searchListener = listener;
    }

    public interface OnSearchListener {
        void onSearchSubmit(String text);
    }
    //endregion
}
