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

/**
 * Shows descendant records of a physical record as a divided vertical list; the actions open a URL
 * through the host.
 */
public class PhysicalLowerLevelFragment extends BaseFragment implements FascicleListener {
    private RecordDetailHost host;
    /**
     * Static, so the adapter is shared by all instances and replaced each time a view is created.
     */
    private static PhysicalDescendantsAdapter adapter;
    RecyclerView recycler;

    public static PhysicalLowerLevelFragment newInstance() {
        Bundle bundle = new Bundle();
        PhysicalLowerLevelFragment fragment = new PhysicalLowerLevelFragment();
        fragment.S5(bundle);

        return fragment;
    }

    @Override
    public void onFascicleSelected(String item) {
        host.openUrl(item);
    }

    @Override
    public void E4(Context context) {
        super.E4(context);

        if (S3() instanceof RecordDetailHost) {
            host = (RecordDetailHost) S3();
        }
    }

    @Override
    public void H4(Bundle savedInstanceState) {
        super.H4(savedInstanceState);
    }

    /**
     * Must run after L4, since adapter and recycler are set there. Each call adds another divider
     * decoration to the recycler.
     */
    public void setItems(List<RecordDetail.DescendantRecord> items) {
        adapter.setItems(items);
        recycler.setVisibility(View.VISIBLE);
        recycler.setLayoutManager(new LinearLayoutManager(D3()));
        recycler.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
        Drawable dr = ColorResolver.getDrawable(activity, R.drawable.line_divider);
        dividerItemDecoration.f(dr);
        recycler.k(dividerItemDecoration);
    }

    @Override
    public void K4(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            menu.clear();
        }
    }

    @Override
    public void onActionSelected(String item) {
        host.openUrl(item);
    }

    @Override
    public View L4(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fascicle_and_descendient, container, false);
        recycler = root.findViewById(R.id.recyclePhysical);
        // host is null if the activity does not implement RecordDetailHost.
        RecordDetailPresenter presenter = new RecordDetailPresenter(host, D3());
        adapter = presenter.getCatalogueInfoPresenter(this);

        setTitle(f4(R.string.PHYSICAL_LOWER_LEVEL_TITLE));
        U5(true);

        return root;
    }
}
