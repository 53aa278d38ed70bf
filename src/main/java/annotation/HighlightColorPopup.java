/*
 * Shows a floating menu over selected reader text where the user picks a highlight color, deletes
 * a highlight, or asks for a note, and passes each choice to the ReaderCallbacks listener. There
 * are two ways to open it: showPickerAt shows the color row and the add-note button with no color
 * marked, and showWithColor shows the delete and edit actions with the current color marked. Both
 * go through the overridden showAtLocation, which ignores a repeat show at the same coordinates
 * and raises the window 20 pixels. Every button handler calls hideAndNotify, and dismiss clears
 * the remembered coordinates.
 */
package annotation;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.reader.settings2.HighlightColor;
import app.ui.binding.FloatingMenuSelectedTextBinding;
import app.ui.photo.FullWidthPopupWindow;
import app.userlists.BaseActivity;

import analytics3.AnalyticsTracker;

import app.di.ServiceLocator;

import callbacks.ReaderCallbacks;

import es.velvitro.digcomp.R;
import androidx.appcompat.content.res.AppCompatResources;

public class HighlightColorPopup extends FullWidthPopupWindow {

    private final ReaderCallbacks listener;
    private final FloatingMenuSelectedTextBinding binding;
    /**
     * Last coordinates passed to showAtLocation, used to drop repeat shows; they start at 0 and
     * are set to -1 on each dismiss.
     */
    private int lastX;
    private int lastY;

    public HighlightColorPopup(BaseActivity activity, ReaderCallbacks listener) {
        super(activity);

        binding = FloatingMenuSelectedTextBinding.inflate( LayoutInflater.from(activity ));

        setContentView(binding.getRoot());
        // Not focusable, so the popup does not take input focus from the window underneath it.
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(false);
        // The interceptor always returns false, so no touch is consumed here and each one reaches
        // the popup's buttons as usual.
        setTouchInterceptor((v, event) -> onTouch(v, event));
        setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.background_widget_floating_selected_text));
        setElevation(10);

        this.listener = listener;

        // Looked up once per popup and captured by the color and delete handlers; the two note
        // buttons log nothing.
        AnalyticsTracker analyticsTracker = ServiceLocator.get(AnalyticsTracker.class);
        binding.selectedColorYellow.setOnClickListener(v -> {
            onYellowClicked(analyticsTracker, v);
        });
        binding.selectedColorBlue.setOnClickListener(v -> {
            onBlueClicked(analyticsTracker, v);
        });
        binding.selectedColorGreen.setOnClickListener(v -> {
            onGreenClicked(analyticsTracker, v);
        });
        binding.removeHighlight.setOnClickListener(v -> {
            onDeleteClicked(analyticsTracker, v);
        });
        // Both note buttons lead to onNoteRequested, and only one is visible at a time, depending
        // on whether showColorPicker or showNoteActions ran last.
        binding.editNote.setOnClickListener( this::onActionOneClicked);
        binding.addNote.setOnClickListener(this::onActionTwoClicked);
    }

    private static boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    private void onYellowClicked(AnalyticsTracker analyticsTracker, View v) {
        analyticsTracker.trackEvent("READER_NOTE_COLOR_YELLOW");
        // The listener hears about the color first, then the icon is marked, then the menu closes
        // and onSelectionMenuClosed fires.
        listener.onHighlightColorSelected(HighlightColor.HIGHLIGHT_YELLOW);
        highlightSelectedColor(HighlightColor.HIGHLIGHT_YELLOW);
        hideAndNotify();
    }

    private void onBlueClicked(AnalyticsTracker analyticsTracker, View v) {
        analyticsTracker.trackEvent("READER_NOTE_COLOR_BLUE");
        listener.onHighlightColorSelected(HighlightColor.HIGHLIGHT_BLUE);
        highlightSelectedColor(HighlightColor.HIGHLIGHT_BLUE);
        hideAndNotify();
    }

    private void onGreenClicked(AnalyticsTracker analyticsTracker, View v) {
        analyticsTracker.trackEvent("READER_NOTE_COLOR_GREEN");
        listener.onHighlightColorSelected(HighlightColor.HIGHLIGHT_GREEN);
        highlightSelectedColor(HighlightColor.HIGHLIGHT_GREEN);
        hideAndNotify();
    }

    private void onDeleteClicked(AnalyticsTracker analyticsTracker, View v) {
        analyticsTracker.trackEvent("READER_DELETE_NOTE");
        listener.onHighlightDeleted();
        hideAndNotify();
    }

    /**
     * The menu is hidden before the request, so the listener gets onSelectionMenuClosed before
     * onNoteRequested.
     */
    private void onActionOneClicked(View v) {
        // TODO analytics
        hideAndNotify();
        listener.onNoteRequested();
    }

    private void onActionTwoClicked(View v) {
        // TODO analytics
        hideAndNotify();
        listener.onNoteRequested();
    }

    /**
     * Puts all three icons back in their unselected state so that no more than one color appears
     * selected.
     */
    private void resetColorIcons() {
        binding.selectedColorYellow.setImageResource(R.drawable.circle_color_yellow);
        binding.selectedColorBlue.setImageResource(R.drawable.circle_color_blue);
        binding.selectedColorGreen.setImageResource(R.drawable.circle_color_green);
    }

    private void highlightSelectedColor(HighlightColor color) {
        resetColorIcons();
        // Only the icon for the given color gets the selected image; any other HighlightColor
        // value leaves all three unselected.
        switch (color) {
            case HIGHLIGHT_YELLOW:
                binding.selectedColorYellow.setImageResource(R.drawable.circle_color_yellow_selected_text);
                break;

            case HIGHLIGHT_BLUE:
                binding.selectedColorBlue.setImageResource(R.drawable.circle_color_blue_selected_text);
                break;

            case HIGHLIGHT_GREEN:
                binding.selectedColorGreen.setImageResource(R.drawable.circle_color_green_selected_text);
                break;
            default:
                break;
        }
    }

    /**
     * Picker layout for new text: no color is marked, add-note is shown, and delete and edit are
     * hidden.
     */
    private void showColorPicker() {
        resetColorIcons();
        binding.addNote.setVisibility(View.VISIBLE);
        binding.removeHighlight.setVisibility(View.GONE);
        binding.editNote.setVisibility(View.GONE);
    }

    /**
     * Layout for an existing highlight; it does not reset the icons, because showWithColor marks
     * the current color right after it.
     */
    private void showNoteActions() {
        binding.addNote.setVisibility(View.GONE);
        binding.removeHighlight.setVisibility(View.VISIBLE);
        binding.editNote.setVisibility(View.VISIBLE);
    }



    @Override
    public void dismiss() {
        super.dismiss();

        // The context comes from the content view, and the soft keyboard is hidden only if the
        // input method service is available.
        InputMethodManager imm = (InputMethodManager) this.getContentView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getContentView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Setting -1 means the next show at the same coordinates as before is not treated as a
        // repeat.
        lastX = -1;
        lastY = -1;
    }

    public void hideAndNotify() {
        if (listener != null)
            listener.onSelectionMenuClosed();
        dismiss();
    }

    public void showPickerAt(int x, int y) {
        showColorPicker();
        showAtLocation(getContentView(), Gravity.NO_GRAVITY, x, y);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Example: two calls at (100, 400) with no dismiss between them; the first shows the
        // window at y 380, and the second returns here without doing anything.
        if (x == lastX && y == lastY) return;
        lastX = x;
        lastY = y;
        super.showAtLocation(parent, gravity, x, y - 20);
    }

    /**
     * Sets the action buttons before marking the color, so the marked icon is already in place
     * when the window appears.
     */
    public void showWithColor(HighlightColor color, int x, int y) {
        showNoteActions();
        highlightSelectedColor(color);
        showAtLocation(getContentView(), Gravity.NO_GRAVITY, x, y);
    }
}
