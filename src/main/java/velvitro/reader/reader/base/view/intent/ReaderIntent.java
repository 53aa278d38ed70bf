/*
 * Builds an explicit intent for ReaderViewActivity that carries the book path, book id,
 * free-format flag and streaming flag as extras, then launches it from the given activity and
 * waits for a result. The constructor fills the inner viewIntent, and start sends that inner
 * intent, not this object.
 */
package velvitro.reader.reader.base.view.intent;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.book.BookInfo2;

import velvitro.reader.reader.base.view.ReaderViewActivity;

public class ReaderIntent extends Intent {
    private final AppCompatActivity activity;
    private Intent viewIntent;

    public ReaderIntent(final AppCompatActivity activity, final BookInfo2 currentBook, final String itemPath, final boolean openingStreamingReader) {
        this.activity = activity;
        if (viewIntent == null) {
            viewIntent = new Intent(activity, ReaderViewActivity.class);
        }
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        viewIntent.setFlags(0);
        viewIntent.putExtra("request_open_book_path", itemPath);
        viewIntent.putExtra("request_open_book_id", currentBook.getId());
        viewIntent.putExtra("request_open_free_book", currentBook.getFormat().isFree());
        viewIntent.putExtra("request_open_streaming", openingStreamingReader);
    }

    public void start() {
        // The result comes back to the given activity's onActivityResult under request code 6.
        activity.startActivityForResult(viewIntent, 6);
    }
}
