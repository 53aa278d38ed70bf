/*
 * Callbacks a row sends up, each carrying the row's adapter position and its BookRecord.
 */
package app.reader.viewholder;

import android.view.View;

import app.annotation2.BookRecord;

public interface AnnotationActionListener {
    void onItemRemove(final int position, final BookRecord item);

    void onItemNoteChanged(final int position,final BookRecord item, final String text);

    void onItemAction(final View v, final int position, final BookRecord item);
}
