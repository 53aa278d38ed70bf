/*
 * Hosts a tabbed pager of reader settings pages. On phones it is a bottom sheet; on tablets it is
 * a fixed-width dialog anchored near the bottom of the screen. newInstance stores the fixed-layout
 * flag in the arguments, onCreate picks a style and reads the flag back, and onCreateView installs
 * a one-shot layout listener that sizes the pager and sheet once heights are measured.
 * onViewCreated builds the pager adapter from the presenter, callback and flag, so setPresenter
 * and setCallback must be called before the view is created. Both dialog variants start
 * non-focusable and become focusable when shown, then hide the system bars.
 */
package reader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.reader.settings2.ReaderTheme;
import app.ui.binding.ReaderSettingsBinding;
import util.AppUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import es.velvitro.digcomp.R;
import reader.settings.SettingsPagerAdapter;
import ui.ThemedDialog;

public class ReaderSettingsDialog extends BottomSheetDialogFragment {

    private final int[] tabTitles = new int[]{
            R.string.REUSABLE_KEY_CONTENTS,
            R.string.EREADER_NOTES
    };

    private ReaderSettingsBinding binding;
    private ReaderSettingsListener callback;
    private ReaderSettingsActions presenter;
    private ReaderTheme settings;
    /**
     * Read from the arguments in onCreate. When true, onViewCreated hides the tab strip and its
     * divider.
     */
    private Boolean fixedLayout = false;

    private SettingsPagerAdapter pagerAdapter;

    /**
     * Creates a new dialog instance.
     */
    public static ReaderSettingsDialog newInstance(final Boolean fixedLayout) {
        final ReaderSettingsDialog fragment = new ReaderSettingsDialog();
        final Bundle args = new Bundle();
        // Stored under the same key that onCreate reads. Fragment arguments are kept when the
        // framework recreates the fragment, so the flag survives recreation.
        args.putBoolean("extra_is_fixed_layout", fixedLayout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones use the full-screen bottom-sheet style and tablets the alert-dialog style.
        // getTheme() then hands the chosen style to whichever dialog onCreateDialog builds.
        int theme = R.style.BaseBottomSheetDialogFullScreen;
        if (AppUtils.isReaderTablet()) {
            theme = R.style.BaseAlertDialog;
        }
        setStyle(STYLE_NORMAL, theme);

        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Falls back to false when the key is absent. With no arguments at all, the field
            // keeps its initial false.
            this.fixedLayout = arguments.getBoolean("extra_is_fixed_layout", false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ReaderSettingsBinding.inflate(inflater, container, false);
        // Runs after a layout pass, when real heights are known. Both branches remove the listener
        // at their end, so the sizing happens only once.
        binding.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = binding.viewPager.getLayoutParams();
                int viewPagerHeight = binding.viewPager.getHeight();
                // The tablet ThemedDialog is not a BottomSheetDialog, so there is no sheet
                // behavior to set up; the window itself is positioned instead.
                if (!(getDialog() instanceof BottomSheetDialog)) { //tablet
                    //Force window anchored to bottom of screen
                    Window window = getDialog().getWindow();
                    window.setGravity(Gravity.BOTTOM);

                    //Offset the window from the bottom edge
                    WindowManager.LayoutParams windowParams = window.getAttributes();
                    // With BOTTOM gravity, y is the distance from the bottom edge: 56dp converted
                    // to pixels.
                    windowParams.y = AppUtils.pxFromDp(56);
                    window.setAttributes(windowParams);

                    window.setDimAmount(0.1f);


                    // Freezes the pager at the height it was first measured at, in pixels.
                    params.height = viewPagerHeight;
                    binding.viewPager.requestLayout();
                    binding.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                // design_bottom_sheet is the container that BottomSheetDialog wraps the content
                // in. Its behavior controls the peek height and expanded offset.
                final BottomSheetBehavior behavior = BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet));
                int rootHeight = binding.rootLayout.getHeight();
                final int screenHeight = getScreenHeight();
                // Content counts as too tall when it would leave less than 150dp of screen above
                // the sheet.
                final int viewPagerMinimumHeight = AppUtils.pxFromDp(150);

                ViewGroup.LayoutParams viewPagerParams = binding.viewPager.getLayoutParams();
                // Example at 3x density, so 150dp is 450px. With a 2000px screen and a 1700px
                // root, 1700 >= 1550, so this branch runs. With margin 30, handle 12 and tabs 144
                // (186 in all), the pager gets 2000 - 186 - 450 = 1364px. Peek and expanded offset
                // are both 450, so the sheet's top sits 450px below the screen top.
                if (rootHeight >= screenHeight - viewPagerMinimumHeight) {
                    final int margin = (int) getResources().getDimension(R.dimen.reader_settings_handler_margin_top);
                    int otherHeight = margin + binding.handlerIndicator.getHeight();
                    otherHeight += binding.tabLayout.getHeight();
                    viewPagerParams.height = screenHeight - otherHeight - viewPagerMinimumHeight;
                    binding.viewPager.requestLayout();
                    behavior.setPeekHeight(viewPagerMinimumHeight);
                    behavior.setExpandedOffset(viewPagerMinimumHeight);
                } else {
                    // Content fits. Example: a 1000px root on a 2000px screen gives peek 1000 and
                    // expanded offset 1000, so the whole sheet is visible with its top exactly
                    // where the content begins.
                    viewPagerParams.height = viewPagerHeight;
                    binding.viewPager.requestLayout();
                    behavior.setPeekHeight(rootHeight);
                    behavior.setExpandedOffset(screenHeight - rootHeight);
                }
                // Opens fully expanded rather than at peek height.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                binding.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        return binding.getRoot();
    }

    public void setPresenter(final ReaderSettingsActions presenter) {
        this.presenter = presenter;
    }

    /**
     * Always stores the theme. Before the view exists it returns early, and onViewCreated later
     * applies the colors from the stored value; the pages are only updated when the binding is
     * present.
     */
    public void setSettings(ReaderTheme settings) {
        this.settings = settings;
        if (binding == null) {
            return;
        }
        applyColors();
        pagerAdapter.updateFragments(settings);
    }

    public void setCallback(ReaderSettingsListener callback) {
        this.callback = callback;
    }

    /**
     * Returns without effect when no theme is set yet, or when the fragment is detached or has no
     * context, because every color is resolved through the context. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    private void applyColors() {
        if (settings == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (getContext() == null) {
            return;
        }

        binding.rootLayout.setBackground(settings.getPopUpBackground(getContext()));
        binding.tabUnselected.setBackgroundColor(Color.parseColor(settings.getDividerText(getContext())));
        binding.handlerIndicator.setBackground(settings.getHandlerIndicatorDrawable(getContext()));


        // Unselected tabs use the subtitle3 color; the selected tab and the indicator use
        // subtitle2.
        binding.tabLayout.setTabTextColors(Color.parseColor(settings.getSubtitle3Text(getContext())), Color.parseColor(settings.getSubtitle2Text(getContext())));
        binding.tabLayout.setSelectedTabIndicatorColor(Color.parseColor(settings.getSubtitle2Text(getContext())));
    }

    @Override
    public void onStart() {
        // Tablet width is fixed at 420dp; it is set before super.onStart() so the window is already
        // sized when it is shown.
        if (AppUtils.isReaderTablet() && this.getDialog() != null) {
            this.getDialog().getWindow().setLayout(AppUtils.pxFromDp(420), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.onStart();
    }

    /**
     * Called immediately after {@link #onCreateView(LayoutInflater,
     * ViewGroup, Bundle)} has returned, but before any saved state
     * has been restored in to the view.  This gives subclasses a chance to
     * initialize themselves once they know their view hierarchy has been
     * completely created.
     * <p>
     * <p>The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter captures presenter, callback and fixedLayout at this moment. Later calls to
        // setPresenter or setCallback do not reach pages that already exist.
        pagerAdapter = new SettingsPagerAdapter(getChildFragmentManager(), getLifecycle(), presenter, callback, fixedLayout);

        binding.viewPager.setAdapter(pagerAdapter);
        // Keeps one neighboring page alive off-screen, so swiping to it does not recreate it.
        binding.viewPager.setOffscreenPageLimit(1);
        // TabLayoutMediator asks configureTab for each position's label whenever the tabs are
        // built.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, this::configureTab).attach();

        applyColors();

        if (AppUtils.isReaderTablet()) {
            // Posted to the handle's queue, so it runs after the current layout work instead of
            // during view creation.
            binding.handlerIndicator.post(this::hideHandle);
        }
        // In fixed-layout mode only the tab strip and its divider are hidden; the pager still
        // shows the pages the adapter provides.
        if (fixedLayout) {
            binding.tabLayout.setVisibility(View.GONE);
            binding.tabUnselected.setVisibility(View.GONE);
        }
    }


    private void configureTab(TabLayout.Tab tab, int position) {
        // requireContext throws if the fragment is detached when the mediator builds the tabs.
        tab.setText(pagerAdapter.getTabTitle(requireContext(), position));
    }

    private void hideHandle() {
        binding.handlerIndicator.setVisibility(View.GONE);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Both variants are created non-focusable and given the activity's current system UI flags
        // before showing. Their show listeners then clear the flag and hide the system bars again.
        if (AppUtils.isReaderTablet()) {
            final Dialog dialog = new ThemedDialog(requireContext(), getTheme());
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().getDecorView().setSystemUiVisibility(requireActivity().getWindow().getDecorView().getSystemUiVisibility());
            dialog.setOnShowListener((final DialogInterface dialogInterface) -> onDialogShow(dialog, dialogInterface));
            return dialog;
        } else {
            final Dialog dialog = new BottomSheetDialog(requireContext(), getTheme());
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().getDecorView().setSystemUiVisibility(requireActivity().getWindow().getDecorView().getSystemUiVisibility());
            dialog.setOnShowListener((final DialogInterface dialogInterface) -> onDialogShowPhone(dialog, dialogInterface));
            // The phone sheet does not dim the reader behind it; the tablet dialog gets a light
            // 0.1 dim in the layout listener instead.
            dialog.getWindow().setDimAmount(0f);
            return dialog;
        }

    }

    /**
     * updateViewLayout pushes the changed attributes to the decor view that is already added, so
     * the cleared flag takes effect on the visible window.
     */
    private void onDialogShow(Dialog dialog, DialogInterface dialogInterface) {
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        ((WindowManager) requireActivity().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(dialog.getWindow().getDecorView(), dialog.getWindow().getAttributes());
        hideSystemUi();
    }

    /**
     * Same steps as onDialogShow, wired to the bottom-sheet variant.
     */
    private void onDialogShowPhone(Dialog dialog, DialogInterface dialogInterface) {
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        ((WindowManager) requireActivity().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(dialog.getWindow().getDecorView(), dialog.getWindow().getAttributes());
        hideSystemUi();
    }

    /**
     * Casts the context to Activity, so the fragment must be hosted by an activity. Returns the
     * default display height in pixels.
     */
    private int getScreenHeight() {
        final DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    private void hideSystemUi() {
        // Sticky immersive mode with hidden navigation: a swipe shows the bars briefly, and they
        // hide again by themselves.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

}
