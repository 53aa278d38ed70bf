/*
 * Shows a focusable, themed popup for writing or editing the text of a note on a passage. Each
 * constructor sets only the listener it receives, either an OnNoteSaveListener or a
 * ReaderCallbacks, and saving sends the typed text to whichever of them is non-null. Call show
 * before anything else: it stores the theme, applies its colors, fills the fields, displays the
 * window, and decides between new and edit from whether currentText is empty. Every dismiss,
 * whether from cancel, close or save, hides the keyboard and tells a ReaderCallbacks owner that
 * the editor has closed.
 */
package annotation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import app.reader.settings2.ReaderTheme;
import app.ui.binding.AddAnnotationsPopupBinding;
import app.ui.photo.FullWidthPopupWindow;
import app.userlists.BaseActivity;

import analytics3.AnalyticsTracker;

import app.di.ServiceLocator;

import callbacks.ReaderCallbacks;

import es.velvitro.digcomp.R;

public class NoteEditPopup extends FullWidthPopupWindow {

    private OnNoteSaveListener listener;
    private ReaderCallbacks callback;
    private AddAnnotationsPopupBinding binding;
    /**
     * Set by show; onSaveClicked reads it so the insert event is logged only for new notes.
     */
    boolean isNewNote = false;
    private BaseActivity activity;
    /**
     * Theme colors for the popup; null until show runs, and applyColors depends on it being set.
     */
    private ReaderTheme note;

    public NoteEditPopup(BaseActivity activity, OnNoteSaveListener listener) {
        super(activity);
        init(activity);
        this.listener = listener;
    }

    public NoteEditPopup(BaseActivity activity, ReaderCallbacks callback) {
        super(activity);
        init(activity);
        this.callback = callback;
    }

    /**
     * Each theme getter returns a color string that Color.parseColor turns into an int, and
     * parseColor throws IllegalArgumentException if a string cannot be parsed; getText is the only
     * getter that takes no context.
     */
    private void applyColors(Context context) {
        binding.container.setBackgroundColor(Color.parseColor(note.getBkgHtml(context)));
        binding.textBody.setTextColor(Color.parseColor(note.getBody2Text(context)));
        binding.acceptEditNote.setBackgroundDrawable(note.getButtonSelectedBackground(context));
        binding.acceptEditNote.setTextColor(Color.parseColor(note.getButtonOkText(context)));
        binding.cancelEditNote.setBackgroundDrawable(note.getButtonBorderBackground(context));
        binding.cancelEditNote.setTextColor(Color.parseColor(note.getButtonText(context)));
        binding.titleText.setTextColor(Color.parseColor(note.getText()));
        binding.editText.setTextColor(Color.parseColor(note.getBody1Text(context)));
        binding.editText.setBackgroundColor(Color.parseColor(note.getBkgItemSelectedHtml(context)));
        binding.closeIcon.setColorFilter(Color.parseColor(note.getIconTintText(context)), PorterDuff.Mode.SRC_IN);
        binding.editText.setHintTextColor(Color.parseColor(note.getBody4Text(context)));
    }

    private void init(BaseActivity activity) {
        binding = AddAnnotationsPopupBinding.inflate(LayoutInflater.from(activity ));


        setContentView(binding.getRoot());
        // Focusable so the note field can receive keyboard input.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setElevation(10);

        final String NOTE_TEXT_PREFIX = activity.getString(R.string.STRING_NOTE_TEXT_PREFIX);

        // Kept for the input method service in dismiss and for the action bar and fullscreen calls
        // in show.
        this.activity = activity;

        binding.cancelEditNote.setOnClickListener(this::onCancelClicked);
        binding.closeIcon.setOnClickListener(this::onCloseClicked);

        binding.acceptEditNote.setOnClickListener(this::onSaveClicked);
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * The text is read when save is clicked and sent to the callback, the listener, or both,
     * whichever are set, before the popup closes.
     */
    private void onSaveClicked(View v) {
        if (isNewNote) {
            AnalyticsTracker analyticsTracker = ServiceLocator.get(AnalyticsTracker.class);
            analyticsTracker.trackEvent("READER_INSERT_ANNOTATIONS");
        }
        if (callback != null) callback.onNoteTextSaved( binding.editText.getText().toString());
        if (listener != null)
            listener.onNoteSaved(binding.editText.getText().toString());

        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getContentView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Runs on every dismiss, so after a save the callback gets onNoteTextSaved first and then
        // onNoteEditorDismissed.
        if (callback != null) callback.onNoteEditorDismissed();
    }

    public void show(Context context, String currentText, String annotatedText, ReaderTheme settings) {
        note = settings;
        applyColors(context);

        binding.editText.setText(currentText);
        binding.textBody.setText(annotatedText);


        this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(1);
        setWidth(1);
        // Shown with top gravity and a 24-pixel vertical offset, anchored on the popup's own
        // content view.
        this.showAtLocation(this.getContentView(), Gravity.TOP, 0, 24);

        activity.hideActionBar();
        activity.enterFullscreen();

        // Focus is requested after the window is shown and the activity has gone fullscreen.
        binding.editText.requestFocus();

        // A null or empty current text counts as a new note and gets the add title; any other text
        // gets the edit title.
        if (currentText == null || currentText.isEmpty()) {
            isNewNote = true;
            binding.titleText.setText(context.getString(R.string.READER_ADD_NOTE));
        } else {
            isNewNote = false;
            binding.titleText.setText(context.getString(R.string.READER_EDIT_NOTE));
        }
    }

    public interface OnNoteSaveListener {
        void onNoteSaved(String notes);
    }
}
