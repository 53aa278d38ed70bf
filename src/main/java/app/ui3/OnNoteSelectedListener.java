/*
 * Callback receiving the book id and note id of a selected note.
 */
package app.ui3;

public interface OnNoteSelectedListener {

    void onNoteSelected(String bookId, String noteId);
}
