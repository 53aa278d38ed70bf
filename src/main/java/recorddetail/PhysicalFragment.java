/*
 * Child fragment that shows a record's table of copies in a PhysicalFrameView. onCreateView
 * inflates the layout, keeps the frame view, sets the title and clears the options menu.
 * showFrames then passes the copy list and its RecordView source straight to that view, so it has
 * to be called after onCreateView.
 */
package recorddetail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import es.velvitro.digcomp.R;

import library.model.RecordDetail;

import java.util.List;

import app.lifecycle.BaseFragment;

import velvitro.reader.record.view.widget.PhysicalFrameView;

public class PhysicalFragment extends BaseFragment {
    /**
     * Assigned in onCreateView; null until then.
     */
    PhysicalFrameView frameView;

    public static PhysicalFragment newInstance() {
        Bundle bundle = new Bundle();
        PhysicalFragment fragment = new PhysicalFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * @param items
     *
     * Table of copies
     */
    public void showFrames(List<RecordDetail.CopyInfo> items, RecordView source) {
        // The list and source go to the widget as given, with no filtering or sorting here.
        frameView.setItems(items, source);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu leaves this fragment with no menu items.
        if (menu != null) {
            menu.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_physicial, container, false);
        frameView = root.findViewById(R.id.physicalFragment);
        setTitle(getString(R.string.PHYSICAL_TABLE_TITLE));
        setHasOptionsMenu(true);

        return root;
    }
}
