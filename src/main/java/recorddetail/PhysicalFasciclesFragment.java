/*
 * Child fragment that lists a record's fascicles grouped by year and hands a tapped fascicle to
 * its parent host. onAttach takes the host from the parent fragment when the parent implements
 * RecordDetailHost. onCreateView inflates the layout, keeps the RecyclerView and gets the adapter
 * from a RecordDetailPresenter built with that host, with this fragment as listener. setFascicles
 * uses both fields, so it must be called after onCreateView. The options menu is cleared so the
 * fragment shows no menu items.
 */
package recorddetail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.records.YearEntry;

import es.velvitro.digcomp.R;

import library.model.RecordDetail;

import io.RecordDetailPresenter;

import java.util.ArrayList;
import java.util.List;

import app.ui3.FascicleListener;
import app.ui3.YearAdapter;

import app.lifecycle.BaseFragment;

public class PhysicalFasciclesFragment extends BaseFragment implements FascicleListener {
    /**
     * Stays null when the parent fragment does not implement RecordDetailHost.
     */
    private RecordDetailHost host;
    /**
     * Per instance, and replaced on each L4.
     */
    private YearAdapter adapter;
    /**
     * Assigned in onCreateView; null before the view exists.
     */
    RecyclerView recycler;

    public static PhysicalFasciclesFragment newInstance() {
        Bundle bundle = new Bundle();
        PhysicalFasciclesFragment fragment = new PhysicalFasciclesFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Groups runs of consecutive items with the same year, so the input must already be ordered by
     * year to give one group per year; for years 2020, 2020, 2021 it returns a 2020 group with two
     * entries and a 2021 group with one. An empty list throws IndexOutOfBoundsException at
     * items.get(0).
     */
    private List<YearEntry> groupByDate(List<RecordDetail.FascicleInfo> items) {
        List<YearEntry> groups = new ArrayList<>();
        List<YearEntry.FascicleEntry> fascicles = new ArrayList<>();
        YearEntry group = new YearEntry();
        group.setYear(items.get(0).getYear());
        for (RecordDetail.FascicleInfo fascicle : items) {
            // A change of year closes the current group with its collected entries and starts a
            // new list and group for the new year.
            if (!fascicle.getYear().equals(group.getYear())) {
                group.setItems(fascicles);
                groups.add(group);
                fascicles = new ArrayList<>();
                group = new YearEntry();
                group.setYear(fascicle.getYear());
            }

            fascicles.add(new YearEntry.FascicleEntry(fascicle.getNumber(), fascicle.getRecordId()));
        }
        // The loop only closes a group when the year changes, so the last open group is added
        // here.
        group.setItems(fascicles);
        groups.add(group);

        return groups;
    }

    @Override
    public void onFascicleSelected(String item) {
        // The fascicle's string is passed unchanged to the host to open.
        host.openUrl(item);
    }

    @Override
    public void onActionSelected(String item) { }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getParentFragment() instanceof RecordDetailHost) {
            host = (RecordDetailHost) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setFascicles(List<RecordDetail.FascicleInfo> items) {
        adapter.setItems(groupByDate(items));
        recycler.setVisibility(View.VISIBLE);
        // A new layout manager is attached on each call.
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            menu.clear();
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fascicle_and_descendient, container, false);
        recycler = root.findViewById(R.id.recyclePhysical);
        // The presenter is local and only used to build the adapter; it receives whatever host
        // onAttach stored, possibly null.
        RecordDetailPresenter presenter = new RecordDetailPresenter(host, getContext());
        adapter = presenter.getSubjectPresenter(this);

        setTitle(getString(R.string.PHYSICAL_FASCICLES_TABLE_TITLE));
        setHasOptionsMenu(true);

        return root;
    }
}
