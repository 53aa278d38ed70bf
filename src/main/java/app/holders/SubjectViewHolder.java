/*
 * Finds a row's subject TextView once, when the holder is built, so each later setSubject call
 * only replaces its text.
 */
package app.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import io.RecordDetailPresenter;

/**
 * One subject row of the record detail.
 */
public class SubjectViewHolder extends RecyclerView.ViewHolder {

    private final TextView subject;

    public SubjectViewHolder(View itemView, RecordDetailPresenter listener) {
        super(itemView);
        subject = itemView.findViewById(R.id.subjectText);
    }

    public void setSubject(String text) {
        subject.setText(text);
    }
}
