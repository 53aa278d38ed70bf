/*
 * RecyclerView that lists tutors' email entries. Its adapter comes from a
 * StatisticsServiceProvider that gets this view as its callback. attachRoot must run before
 * refresh, because refresh lays out the stored root view.
 */
package velvitro.reader.userData.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import sr.StatisticsServiceProvider;

import vr.TutorsEmailFrameCallback;

import androidx.recyclerview.widget.LinearLayoutManager;

public class TutorsEmailFrame extends RecyclerView implements TutorsEmailFrameCallback {

    private final StatisticsServiceProvider adapter;
    private View rootView;

    public TutorsEmailFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The provider is built once per view, and the same tutors adapter is used for reading and
        // sending.
        this.adapter = new StatisticsServiceProvider(this);
        setLayoutManager(new LinearLayoutManager(context));
    }

    private void refreshLayout() {
        rootView.requestLayout();
    }

    public void attachRoot(View rootView) {
        this.rootView = rootView;
        setAdapter(adapter.getTutorsAdapter());
        setItemAnimator(new DefaultItemAnimator());
    }

    public boolean submitTutorsEmails() {
        // An empty list sends nothing and returns false.
        if (adapter.getTutorsAdapter().getTutorsEmails().size() > 0) {
            adapter.sendTutorsEmails(adapter.getTutorsAdapter().getTutorsEmails());
            return true;
        }
        return false;
    }

    @Override
    public void refresh() {
        // Posted so the root re-measures after the current change, letting the surrounding screen
        // resize to the list.
        rootView.post(this::refreshLayout);
    }
}
