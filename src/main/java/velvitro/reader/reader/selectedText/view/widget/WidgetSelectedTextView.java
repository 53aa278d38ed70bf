/*
 * Shows a sliding panel for a selected word, with three swipeable pages (Wiktionary, Wikipedia,
 * translation) docked to the top or bottom of a ConstraintLayout parent. The first show inflates
 * the layout and builds the pager adapter from the word and reader container stored earlier, so
 * setSelectedWord and setReadiumView must come first. Later result and clear calls go through that
 * adapter. Translation requests are debounced with a Timer and fire when the pager settles or when
 * the panel opens on the translation page.
 */
package velvitro.reader.reader.selectedText.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.userlists.BaseActivity;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.digcomp.R;

import app.usecase.IsEnabledUseCase;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Lazy;

import app.di.ServiceLocator;

import app.crashreport.Logger;

import app.network.CookieHelper;

import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;

import selectedtext.SelectedTextPresenter;

import theme.ReadingTheme;

import lookup.ReviewRequestCallback;
import lookup.ReviewService;

import util.AppUtils;

import reader.view.ReaderContainer;

public class WidgetSelectedTextView extends FrameLayout {

    SelectedTextPagerAdapter adapter;
    TabLayout tabDotsBottom;
    TabLayout tabDotsTop;
    ViewPager viewPager;
    View view;

    private Animation slideInTopAnimation;
    private Animation slideOutTopAnimation;
    private Animation slideInDownAnimation;
    private Animation slideOutDownAnimation;
    /**
     * Track which edge the panel sits on; at most one is true, and both are false once hidden.
     */
    private boolean topShown;
    private boolean bottomShown;

    private String word;
    private ReaderContainer readerContainer;
    /**
     * Replaced on every request, because a cancelled Timer can no longer schedule tasks.
     */
    private Timer timer = new Timer();
    /**
     * Read only when the adapter is built, so a word set after the first show does not reach the
     * pager pages.
     */
    private String selectedWord = "";
    private Lazy<IsEnabledUseCase> featureFlag = ServiceLocator.inject(IsEnabledUseCase.class);
    private final ReviewService reviewService;

    public WidgetSelectedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reviewService = new ReviewService(context);
        loadAnimations(context);
    }

    private void loadAnimations(Context context) {
        slideInTopAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
        slideOutTopAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_top);
        slideInDownAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_down);
        slideOutDownAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_down);
    }

    /**
     * Builds the pager only once, while no view holding the pager exists yet. If the reader
     * container was never set, the cast passes null into the presenter.
     */
    private void showView(Context context, ReadingTheme readingTheme, FragmentManager fragmentManager) {
        if (view == null || !hasViewPager(view)) {
            if (readingTheme != null) {
                adapter = new SelectedTextPagerAdapter(fragmentManager, selectedWord, readingTheme);
            } else {
                adapter = new SelectedTextPagerAdapter(fragmentManager, selectedWord);
            }
            // Needs readerContainer to also implement ReaderScreenListener, or this cast throws
            // ClassCastException.
            adapter.setReadiumListener(new SelectedTextPresenter((ReaderContainer.ReaderScreenListener) readerContainer, context));

            // Inflated without attaching to this view; addView below attaches it only after the
            // pager and tab dots are set up.
            view = LayoutInflater.from(context).inflate(R.layout.layout_reader_selected_text_info, this, false);

            if (view != null) {

                viewPager = view.findViewById(R.id.viewpager_menu_selection);
                tabDotsTop = view.findViewById(R.id.tabDotsTop);
                tabDotsBottom = view.findViewById(R.id.tabDotsBottom);
                viewPager.setAdapter(adapter);

                resetAdapterState();
                viewPager.setClipToPadding(false);
                viewPager.setPageMargin(20);
                // A limit of 3 keeps the pages beside the current one alive while swiping across
                // all three pages.
                viewPager.setOffscreenPageLimit(3);
                addPageChangeListener();
                // Both dot strips follow the same pager; showTop and showBottom pick which one is
                // visible.
                tabDotsTop.setupWithViewPager(viewPager, true);
                tabDotsBottom.setupWithViewPager(viewPager, true);

                addView(view);

            }
        }
    }

    private boolean hasViewPager(View view) {
        return view.findViewById(R.id.viewpager_menu_selection) != null;
    }

    private void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Fires a translation request each time the pager enters the settling state.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    requestTranslation();
                }
            }
        });
    }

    private void resetAdapterState() {
        if (adapter != null) {
            adapter.refreshAll();
        }
    }

    /**
     * Does nothing if already invisible. The action bar comes back only if the panel was at the
     * top, because only showTop hides it.
     */
    public void hide() {
        if (getVisibility() != View.INVISIBLE) {

            if (this.featureFlag.getValue().isEnabled() && topShown && getContext() instanceof BaseActivity) {
                ((BaseActivity) this.getContext()).showActionBar();
            }

            // Visibility is set before the slide-out starts, and the edge flags are read first so
            // the matching animation is chosen.
            setVisibility(View.INVISIBLE);
            if (topShown) {
                startAnimation(slideOutTopAnimation);
            } else if (bottomShown) {
                startAnimation(slideOutDownAnimation);
            }
            bottomShown = false;
            topShown = false;
            resetAdapterState();
        }
    }

    /**
     * These result and clear methods use the adapter, which stays null until show has run once, so
     * calling them earlier throws NullPointerException.
     */
    public void setTranslationResult(TranslationResponse translationResponse) {
        adapter.setTranslation(translationResponse);
    }

    public void setWikiResult(WikiResponse wikiResponse) {
        adapter.setWiki(wikiResponse);
    }

    public void setWiktionaryResult(WikiResponse wiktionaryResponse) {
        adapter.setWiktionary(wiktionaryResponse);
    }

    /**
     * Clears the translation page, then puts a "no internet" message on all three pages when no
     * network is available.
     */
    public void clearTranslation() {
        adapter.setTranslation(null);
        if (!CookieHelper.isNetworkAvailable()) adapter.showNoInternetMessageOnAll();
    }

    public void clearWiki() {
        adapter.setWiki(null);
    }

    public void clearWiktionary() {
        adapter.setWiktionary(null);
    }

    public void setSelectedWord(String word) {
        this.selectedWord = word;
    }

    /**
     * Cancelling the old timer drops a pending request. For example, calls at 0 ms and 300 ms
     * leave one request, sent around 800 ms, for the word held at that time. Success and error
     * both end in setTranslationResult, error with null.
     */
    public void requestTranslation() {
        timer.cancel();
        timer = new Timer();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Reads the field when the task runs rather than when it is scheduled, so a word
                // set by show in between is the one requested.
                reviewService.fetchTranslation(AppUtils.getAppLanguage(), WidgetSelectedTextView.this.word,
                        new ReviewRequestCallback() {
                            @Override
                            public void onSuccess(TranslationResponse response) {
                                setTranslationResult(response);
                            }

                            @Override
                            public void onError(String message) {
                                setTranslationResult(null);
                            }
                        }
                );

                Logger.tag(getClass().getName()).d("Request translate: " + WidgetSelectedTextView.this.word);
            }
        };

        // Delay the request so that repeated calls within 500 ms send only the last one
        timer.schedule(timerTask, new Date(System.currentTimeMillis() + 500));
    }

    /**
     * The word is stored after the view is built. A request goes out at once only when the pager
     * is already on the translation page at index 2; otherwise swiping triggers it.
     */
    public void show(String word, ReadingTheme readingTheme, FragmentManager fragmentManager) {

        this.showView(getContext(), readingTheme, fragmentManager);

        this.word = word;
        if (viewPager.getCurrentItem() == 2) {
            requestTranslation();
        }
    }

    /**
     * Clears the pages even when the panel is already at the bottom, then returns early, so the
     * slide-in plays only on a move.
     */
    public void showBottom() {

        resetAdapterState();

        if (bottomShown) {
            return;
        }

        setVisibility(INVISIBLE);

        // Assumes the parent is a ConstraintLayout; any other parent makes this cast fail. The top
        // constraint is dropped so the bottom one alone places the panel.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();

        layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

        setLayoutParams(layoutParams);

        // Coming from the top restores the action bar that showTop hid.
        if (this.featureFlag.getValue().isEnabled() && topShown && getContext() instanceof BaseActivity) {
            ((BaseActivity) this.getContext()).showActionBar();
        }
        bottomShown = true;
        topShown = false;
        setVisibility(VISIBLE);
        startAnimation(slideInDownAnimation);
        tabDotsBottom.setVisibility(View.VISIBLE);
        tabDotsTop.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the action bar before the early return, so it is hidden even when the panel is already
     * on top.
     */
    public void showTop() {

        if (this.featureFlag.getValue().isEnabled() && getContext() instanceof BaseActivity) {
            ((BaseActivity) this.getContext()).hideActionBar();
        }

        resetAdapterState();

        if (topShown) {
            return;
        }

        setVisibility(INVISIBLE);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();

        // Mirrors showBottom: anchor to the parent's top and drop the bottom constraint.
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;

        setLayoutParams(layoutParams);

        topShown = true;
        bottomShown = false;
        setVisibility(VISIBLE);
        startAnimation(slideInTopAnimation);
        tabDotsTop.setVisibility(View.VISIBLE);
        tabDotsBottom.setVisibility(View.INVISIBLE);
    }

    /**
     * Before the first show there is no adapter and the theme is ignored; the theme passed to show
     * is used instead.
     */
    public void setReaderTheme(ReadingTheme readingTheme) {
        if (adapter != null) adapter.setReaderTheme(readingTheme);
    }

    public void setReadiumView(ReaderContainer readerContainer) {
        this.readerContainer = readerContainer;
    }
}
