/*
 * Shows the layout for a search with no results, using one static instance that getInstance
 * creates on first use and returns on every later call. Once the view exists, the fragment sets an
 * empty title and asks for an options menu. When that menu is built, its items are cleared before
 * the base class adds to it.
 */
package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import app.lifecycle.BaseFragment;

import es.velvitro.digcomp.R;

public class SearchNotFoundFragment extends BaseFragment {

    /**
     * Stays set for as long as the class is loaded, so every caller of getInstance shares the same
     * fragment.
     */
    private static SearchNotFoundFragment instance;

    public static SearchNotFoundFragment getInstance() {
        if (instance==null) {
            instance = new SearchNotFoundFragment();
        }
        return instance;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_search_not_found_with_add_suggest_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleWithState("",true);
        setHasOptionsMenu(true);
    }
}
