package callbacks;

import app.reader.settings2.HighlightColor;

/**
 * Reader callbacks from the selected-text menu and the note editor: highlight colour, delete,
 * note request, menu closed, note text saved and editor dismissed.
 */
public interface ReaderCallbacks {

    void onHighlightColorSelected(HighlightColor item);

    void onHighlightDeleted();

    void onNoteRequested();

    void onSelectionMenuClosed();

    void onNoteEditorDismissed();

    void onNoteTextSaved(String text);
}
