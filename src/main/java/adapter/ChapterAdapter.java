/*
 * A BaseAdapter over a fixed list of BookPosition items, each drawn as a single platform text row.
 * setTheme and setBook store state that getView reads, then redraw every row, so either can arrive
 * after the list is shown. getView sets the text colour only once a theme is set.
 */
package adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.book.LastUsed;
import app.reader.position.BookPosition;
import app.reader.settings2.ReaderTheme;

/**
 * The reader's table of contents list: one row per position, showing its title in the reader
 * theme's text colour; the chapter of the last reading position is shown in bold.
 */
public class ChapterAdapter extends BaseAdapter {

    private final List<BookPosition> items;
    private ReaderTheme theme;
    private LastUsed book;

    public ChapterAdapter(List<BookPosition> items) {
        this.items = items;
    }

    public void setTheme(ReaderTheme theme) {
        this.theme = theme;
        notifyDataSetChanged();
    }

    public void setBook(LastUsed book) {
        this.book = book;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for one.
        return items == null ? 0 : items.size();
    }

    @Override
    public BookPosition getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index is the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        BookPosition item = getItem(position);
        row.setText(item.getTitle());
        if (theme != null) {
            row.setTextColor(Color.parseColor(theme.getAppTextColor(parent.getContext())));
        }
        boolean current = book != null && book.getChapter() != null && book.getChapter().equalsIgnoreCase(item.getIdRef());
        // The weight is set in both cases so that a recycled row does not keep another row's bold.
        row.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
        return row;
    }
}
