/*
 * Shows one catalogue record: onCreate inflates the binding, takes the Record parcelled in the
 * launching Intent, fills the text views and loads the cover through GlideHelper. On phones a tap
 * on the layout toggles a MotionLayout info panel and rotates its arrow, with infoExpanded
 * tracking the state; on tablets those views are not looked up, so a tap only flips the flag.
 */
package velvitro.reader.libraryInformationBook.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;

import app.ui.binding.InformationBookBinding;

import app.userlists.BaseActivity;

import app.data.SearchConfig;

import download.BookDownloadManager;

import es.velvitro.digcomp.R;

import util.AppUtils;

import velvitro.reader.record.model.dao.Record;
import velvitro.reader.utils.glide.GlideHelper;

import extensions.ActivityExtensionsKt;

import contracts.InformationBookView;

public class LibraryInformationBookActivity extends BaseActivity implements InformationBookView {

    private InformationBookBinding binding;

    private Record record;

    private MotionLayout infoContainer;

    private AppCompatImageView infoArrow;

    /**
     * True means the panel is at its start state, so the first toggle runs transitionToEnd.
     */
    private boolean infoExpanded = true;

    /**
     * Record keeps a catalogue item's values under other getters (getIsbn holds the author,
     * getPublisher the title, getSeries the publisher and getEdition the description), so they are
     * read from where Record put them.
     */
    private void populateViews() {
        binding.author.setText(record.getIsbn());
        binding.title.setText(record.getPublisher());
        binding.publisher.setText(record.getSeries());
        binding.resume.setText(record.getEdition());

        loadCover(record.getCoverUrl());
    }

    /**
     * With no extras, record keeps whatever value it already had.
     */
    private void readRecordFromIntent(Intent intent) {
        Bundle args = intent.getExtras();
        if (args != null) {
            record = args.getParcelable("bundler_record_id");
        }

    }

    private void onArrowClicked(View view) {
        toggleInfoContainer();
    }

    /**
     * Glide fills the thumbnail later, so each layout pass checks for a drawable and keeps the
     * view INVISIBLE, still taking space, until one is set.
     */
    public void loadCover(String urlCover) {
        GlideHelper.getInstance().loadImageMaybeAuthenticated(urlCover, binding.thumbnail, R.drawable.acsm_thumbnail, false);
        binding.thumbnail.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (binding.thumbnail.getDrawable() != null) {
                    binding.thumbnail.setBackgroundResource(R.drawable.cover_shadow);
                    // Removing the listener after the first drawable stops the shadow and
                    // visibility being reapplied on later layouts.
                    binding.thumbnail.removeOnLayoutChangeListener(this);
                    binding.thumbnail.setVisibility(View.VISIBLE);
                } else {
                    binding.thumbnail.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    void toggleInfoContainer() {
        if (!AppUtils.isTablet()) {
            if (infoExpanded) {
                infoContainer.transitionToEnd();
            } else {
                infoContainer.transitionToStart();
            }
        }
        if (infoArrow != null) {
            // Rotation flips between 0 and 180 over 500 ms; a tap mid-animation reads a partial
            // angle such as 90 and so heads back to 0.
            infoArrow.animate().rotation(infoArrow.getRotation() == 0 ? 180 : 0).setDuration(500).start();
        }
        infoExpanded = !infoExpanded;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = InformationBookBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // On tablets both fields stay null, which toggleInfoContainer handles through its tablet
        // check and its null check.
        if (!AppUtils.isTablet()) {
            infoContainer = findViewById(R.id.container_info);
            infoArrow = findViewById(R.id.info_container_arrow);
        }
        // The record must be read before populateViews calls its getters.
        readRecordFromIntent(getIntent());
        populateViews();

        new SearchConfig(this, new BookDownloadManager(getBaseContext()));
        ActivityExtensionsKt.setDefaultBackButton(this);
        getSupportActionBar().setElevation(0.0f);
        binding.layout.setOnClickListener(this::onArrowClicked);
    }

}
