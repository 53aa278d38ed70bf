/*
 * Child fragment that lists a record's lower-level (descendant) records with dividers and opens a
 * tapped one through its parent host. onAttach takes the host when the parent fragment implements
 * RecordDetailHost. onCreateView inflates the shared fascicle layout and gets the adapter from a
 * RecordDetailPresenter, with this fragment as listener. setItems needs that adapter and the
 * RecyclerView, so it must run after onCreateView. Both listener callbacks, onFascicleSelected and
 * onActionSelected, pass the string to host.openUrl.
 */
package recorddetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import library.model.RecordDetail;

import io.RecordDetailPresenter;

import java.util.List;

import app.ui3.FascicleListener;
import app.ui3.PhysicalDescendantsAdapter;

import app.lifecycle.BaseFragment;

import compat.ColorResolver;

public class PhysicalLowerLevelFragment extends BaseFragment implements FascicleListener {
    /**
     * Stays null when the parent fragment does not implement RecordDetailHost.
     */
    private RecordDetailHost host;
    /**
     * Per instance; replaced each time a view is created.
     */
    private PhysicalDescendantsAdapter adapter;
    /**
     * Assigned in onCreateView; null before it.
     */
    RecyclerView recycler;

    public static PhysicalLowerLevelFragment newInstance() {
        Bundle bundle = new Bundle();
        PhysicalLowerLevelFragment fragment = new PhysicalLowerLevelFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onFascicleSelected(String item) {
        host.openUrl(item);
    }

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

    /**
     * Hands the list to the adapter as it is, then shows the list and attaches a vertical layout
     * and divider.
     */
    public void setItems(List<RecordDetail.DescendantRecord> items) {
        adapter.setItems(items);
        recycler.setVisibility(View.VISIBLE);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        // Each call adds one vertical divider decoration drawn with the line_divider drawable.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
        Drawable dr = ColorResolver.getDrawable(activity, R.drawable.line_divider);
        dividerItemDecoration.setDrawable(dr);
        recycler.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            menu.clear();
        }
    }

    @Override
    public void onActionSelected(String item) {
        host.openUrl(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fascicle_and_descendient, container, false);
        recycler = root.findViewById(R.id.recyclePhysical);
        RecordDetailPresenter presenter = new RecordDetailPresenter(host, getContext());
        // The adapter comes from getCatalogueInfoPresenter with this fragment as the tap listener.
        adapter = presenter.getCatalogueInfoPresenter(this);

        setTitle(getString(R.string.PHYSICAL_LOWER_LEVEL_TITLE));
        setHasOptionsMenu(true);

        return root;
    }
}
