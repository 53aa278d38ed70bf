/*
 * Drives a toolbar search field. It turns keyboard and editor actions into submit or empty-search
 * callbacks, swaps the clear and mic buttons as text appears, and manages focus and the soft
 * keyboard. It also opens or closes the search-type panel through a layout transition between a
 * start state and an end state. User events are forwarded to a ToolbarSearchListener set with
 * setToolBarSearch, and most handlers call it directly, so set it before the view receives input.
 * The searchEnabled flag decides whether the type icon, its arrow and the separator may be shown.
 */
package velvitro.reader.search.view.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.ToolbarSearchViewBinding;

import util.AppUtils;

import es.velvitro.digcomp.R;

public class ToolbarSearchView extends ConstraintLayout implements TextWatcher {

    private ToolbarSearchViewBinding binding;
    private ToolbarSearchListener listener;
    private Context context;
    /**
     * Starts true; updateButtons reads it to refuse showing the type controls while search is
     * disabled.
     */
    private Boolean searchEnabled = true;


    public ToolbarSearchView (Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        initViews(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews (Context context) {
        this.context = context;

        binding = ToolbarSearchViewBinding.inflate(LayoutInflater.from(context), this, true);

        binding.searchView.addTextChangedListener(this);
        // The mic's starting visibility comes from the device check; onTextChanged sets it again
        // from the text on each edit.
        binding.searchMic.setVisibility(
                AppUtils.isOfreadDevice() ? View.GONE : View.VISIBLE
        );

        // The IME search action and a hardware Enter key reach the same outcome: empty text calls
        // onEmptySearch, and any other text goes to onSearchSubmitted.
        binding.searchView.setOnEditorActionListener((textView, actionId, keyEvent) -> onEditorAction(textView, actionId, keyEvent));
        binding.searchView.setOnKeyListener((view, keyCode, event) -> onKeyAction(view, keyCode, event));
        binding.searchView.setOnTouchListener((view, event) -> onSearchTouch(view, event));

        binding.backButton.setVisibility(GONE);
        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.cancelEdit.setOnClickListener(this::onClearClicked);
        binding.searchMic.setOnClickListener(this::onFilterClicked);
        binding.searchFilterTypeArrow.setOnClickListener(this::onExpandClicked);
        binding.searchFilterType.setOnClickListener(this::onTypeIconClicked);
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if(textView.getText().toString().isEmpty()){
                listener.onEmptySearch();
            } else {
                listener.onSearchSubmitted(textView.getText().toString());
            }
            // Returning true consumes the action, so the editor skips its default handling.
            return true;
        }
        return false;
    }

    private boolean onKeyAction(View view, int keyCode, KeyEvent event) {
        // Only the key-down half of Enter is handled, so one press submits once rather than twice.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(binding.searchView.getText().toString().isEmpty()){
                listener.onEmptySearch();
            } else {
                listener.onSearchSubmitted(binding.searchView.getText().toString());
            }
            return true;
        }
        return false;
    }

    private void focusSearchField(View v) {
        // This restores the focusability that clearFocus turned off, so the requestFocus call
        // below can succeed.
        binding.searchView.setFocusableInTouchMode(true);
        binding.searchView.requestFocus();
        AppUtils.showKeyboard(v);
    }

    private boolean onSearchTouch(View view, MotionEvent event) {
        // Focus and the keyboard are requested in a posted task, so they run after this touch is
        // processed. Returning false lets the field still handle the touch itself.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            listener.onSearchFocusChanged(true);
            binding.searchView.post(() -> focusSearchField(view));
        }
        return false;
    }

    private void onBackClicked(View v) {
        closeSearch();
    }

    private void onClearClicked(View v) {
        // Setting empty text fires the text watcher, which hides the clear button, shows the mic
        // and reports the empty query before onClearRequested is called.
        binding.searchView.setText("");
        listener.onClearRequested();
    }

    private void onFilterClicked(View v) {
        listener.onFilterRequested();
    }

    private void onExpandClicked(View v) {
        toggleExpanded();
    }

    private void onTypeIconClicked(View v) {
        toggleExpanded();
    }

    private void requestSearchFocus(){
        binding.searchView.requestFocus();
    }

    private void updateButtons(Boolean searchEnabled){
        // A request to show the controls is ignored while search is disabled, but hiding is always
        // applied. For example, with searchEnabled false, setBackButtonVisible(false) calls
        // updateButtons(true), which returns at once, so the controls stay hidden.
        if(searchEnabled && !this.searchEnabled) return;

        binding.searchFilterType.setVisibility(searchEnabled ? VISIBLE : GONE);
        binding.searchFilterTypeArrow.setVisibility(searchEnabled ? VISIBLE : GONE);
        binding.verticalSeparator.setVisibility(searchEnabled ? VISIBLE : GONE);
    }

    public void clearSearch() {
        binding.searchView.setText("");
        clearFocus();
    }

    public void setBackButtonVisible(boolean isVisible) {

        if(isVisible) {
            binding.backButton.setVisibility(VISIBLE);
            // Showing the back button hides the type icon, arrow and separator; hiding it shows
            // them again only if search is enabled.
            updateButtons(false);

        } else{
            binding.backButton.setVisibility(GONE);
            updateButtons(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }

    @Override
    public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
        binding.cancelEdit.setVisibility(s.toString().isEmpty() ? GONE : VISIBLE);
        binding.searchMic.setVisibility(s.toString().isEmpty() ? VISIBLE : GONE);

        // Focus is requested in a posted task that runs after the text change finishes, so typed
        // or set text keeps the field focused.
        if(!s.toString().isEmpty()){
            binding.searchView.post(this::requestSearchFocus);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The null check lets text change before a listener is attached; no other listener call in
        // this class has one.
        if(listener != null) listener.onQueryEdited(s);
    }

    @Override
    public void clearFocus() {
        binding.searchView.clearFocus();
        // Making the field unfocusable stops it from taking focus back; the next touch turns
        // focusability on again through focusSearchField.
        binding.searchView.setFocusable(false);
    }

    public void closeSearch() {
        AppUtils.hideKeyboard(ToolbarSearchView.this);
        // Clearing the text also triggers onQueryEdited with an empty query before the focus-lost
        // callback.
        clearSearch();
        listener.onSearchFocusChanged(false);
    }

    public void setSearchType(Drawable icon, String hint) {

        binding.searchView.setHint(hint);
        binding.searchFilterType.setImageDrawable(icon);
        binding.searchFilterType.setContentDescription(hint);

        // Choosing a type also flips the panel state, so picking a type from an open panel closes
        // it.
        toggleExpanded();
    }

    public void setEnabledState(Boolean isSearchEnabled) {
        // The flag is stored before updateButtons runs, so its guard sees the new value;
        // setEnabledState(true) therefore shows the controls.
        searchEnabled = isSearchEnabled;
        updateButtons(isSearchEnabled);
    }

    public String getSearchText() {

        // Returns an empty string when the field is absent.
        return (binding.searchView != null) ? binding.searchView.getText().toString() : "";
    }

    public void toggleExpanded(){
        // Any state other than starting_set counts as expanded and leads back to the start. The
        // arrow's description then names the action that the next tap will perform.
        if(binding.layout.getCurrentState() == R.id.starting_set){
            binding.layout.transitionToEnd();
            binding.searchFilterTypeArrow.setContentDescription(getContext().getString(R.string.STRING_SEARCH_TYPE_CONTRACT));
            listener.onExpandedChanged(true);
        }
        else {
            binding.layout.transitionToStart();
            binding.searchFilterTypeArrow.setContentDescription(getContext().getString(R.string.STRING_SEARCH_TYPE_EXPAND));
            listener.onExpandedChanged(false);
        }
    }

    public void setSearchText (String text) {
        binding.searchView.setText(text);
        // setText first fires onQueryEdited through the watcher, and then the text is submitted
        // directly without an editor action.
        listener.onSearchSubmitted(text);
    }

    /**
     * The host screen is pausing: the keyboard is put away and the field gives up its focus, so
     * it does not come back focused with the keyboard up.
     */
    public void onHostPaused() {
        AppUtils.hideKeyboard(this);
        clearFocus();
    }

    public void setToolBarSearch (ToolbarSearchListener listener) {
        this.listener = listener;
    }

    public interface ToolbarSearchListener {
        void onSearchFocusChanged (boolean hasFocus);

        void onExpandedChanged (boolean isExpanded);

        void onQueryEdited (CharSequence query);

        void onEmptySearch();

        void onFilterRequested();

        void onSearchSubmitted (String query);

        void onClearRequested();
    }
}
