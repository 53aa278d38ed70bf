/*
 * Builds the intent that opens AddCyraVelActivity and keeps the host activity so the same object
 * can launch itself for a result. One constructor opens the screen empty; the other copies the
 * current search key, query and filter value into extras.
 */
package velvitro.reader.cyraVel.view.intent;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.search.view.searchResult.bundle.SearchResultParameters;
import velvitro.reader.cyraVel.view.AddCyraVelActivity;

/**
 * Intent that opens AddCyraVelActivity from a host activity; optionally carries the
 * current search so the screen can start from it.
 */
public class AddCyraVelIntent extends Intent {
    /**
     * Held only so startForResult can launch through it; the result comes back to this host.
     */
    private final AppCompatActivity host;

    public AddCyraVelIntent(AppCompatActivity host) {
        super(host, AddCyraVelActivity.class);
        this.host = host;
    }

    public void startForResult() {
        // Request code 10 is what the host's onActivityResult receives for this screen.
        host.startActivityForResult(this, 10);
    }

    public AddCyraVelIntent(AppCompatActivity host, SearchResultParameters parameters) {
        super(host, AddCyraVelActivity.class);
        this.host = host;
        // parameters must be non-null; these three extras carry the search so the opened screen
        // can start from it.
        this.putExtra("extra_intent_search_parameters_collections", parameters.getSearchKey());
        this.putExtra("extra_intent_search_parameters_search_word", parameters.getQuery());
        this.putExtra("extra_intent_search_parameters_search_filter_value", parameters.getFilterValue());
    }
}
