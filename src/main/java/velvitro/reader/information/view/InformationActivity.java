/*
 * Shows one public information page chosen by intent extras. The page is either an about panel
 * drawn over the content or a page opened inside a hosted InformationFragment. onCreate builds the
 * about panel and makes sure the fragment exists, and both onPostCreate and onNewIntent send the
 * current intent through handleIntent. That method either maps a stored number to a PublicPage,
 * sets the title and calls the matching fragment method, or loads a custom URL with its own title.
 */
package velvitro.reader.information.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import app.ui.binding.InformationBinding;

import es.velvitro.digcomp.R;

import analytics3.AnalyticsTracker;

import app.userlists.BaseActivity;

import app.information.InformationFragment;

import app.links.PublicPage;

import app.preferences.ViewExtensionsKt;

import extensions.ActivityExtensionsKt;

import app.crashreport.Logger;

import compat.ColorResolver;

import app.di.ServiceLocator;

public class InformationActivity extends BaseActivity {
    private InformationBinding binding;

    /**
     * Found by its class-name tag or newly added in onCreate. loadInformationType and the show*
     * helpers call into it, so it must be set before handleIntent runs.
     */
    private InformationFragment informationFragment;

    private PublicPage informationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = InformationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.about.versionName.setText(String.format(getString(R.string.STRING_ABOUT_LABEL_VELVITRO_VERSION), ViewExtensionsKt.stripDecimalPoint("5.4.6")));
        setStatusBarColor(ColorResolver.getColor(this, R.color.color_14));
        try {
            // A failure to load the logo drawable is recorded and swallowed, so the screen still
            // opens.
            binding.about.logo.setImageDrawable(ColorResolver.getDrawable(this, 2131231061));
        } catch (Exception e) {
            Logger.recordException(e);
        }
        binding.about.copyrightYear.setText(R.string.STRING_ABOUT_LABEL_VELVITRO_VERSION_YEAR);
        binding.about.versionCode.setText(R.string.app_version_complete);
        // The full version text is filled in but kept hidden.
        binding.about.versionCode.setVisibility(View.GONE);
        // Looking up by tag first reuses a fragment that the FragmentManager restored after
        // recreation, instead of adding a second copy.
        informationFragment = (InformationFragment) getSupportFragmentManager().findFragmentByTag(InformationFragment.class.getName());
        if (informationFragment == null) {
            informationFragment = InformationFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.view_container, informationFragment, InformationFragment.class.getName())
                    .setPrimaryNavigationFragment(informationFragment)
                    .commit();
        }
        // Runs the commit at once, so the fragment is attached before handleIntent, called from
        // onPostCreate, invokes its methods.
        getSupportFragmentManager().executePendingTransactions();
        ActivityExtensionsKt.setDefaultBackButton(this);
    }

    /**
     * With FLAG_ACTIVITY_REORDER_TO_FRONT, as set by InformationIntent, a running instance is
     * brought forward and receives the new intent here. setIntent keeps getIntent in step with it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/up acts as back. The item is still passed to super, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first intent is handled here, after onCreate has added the fragment and run its
        // transaction.
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent){
        Bundle intentParams = intent.getExtras();
        // With no extras nothing is loaded and the title stays as it was.
        if (intentParams != null){
            // The stored int indexes PublicPage.values(). A missing key defaults to OTHER's
            // number, which sends the intent down the custom-URL path.
            informationType = PublicPage.values()[ intentParams.getInt("information_load_type_intent_param", PublicPage.OTHER.getNumVal()) ];
            if (informationType != PublicPage.OTHER){
                loadInformationType(informationType);
            }else{
                loadCustomUrl(intentParams);
            }
        }
    }

    public void showAbout() {
        // bringToFront draws the about panel above its siblings, so it covers the fragment
        // container.
        binding.about.getRoot().bringToFront();
        binding.about.getRoot().setVisibility(View.VISIBLE);
    }

    private void showAccessibility() {
        informationFragment.openAccessibility();
    }

    private void showPrivacy() {
        informationFragment.openPrivacy();
    }

    private void showTerms(){
        informationFragment.openTerms();
    }

    private void loadInformationType(PublicPage informationType){

        // The title is set before the switch, so every type gets its title even where the switch
        // has no case for it.
        setTitleForType(informationType);

        // Only ABOUT, TERMS and PRIVACY send an analytics event; the other cases only open their
        // page.
        AnalyticsTracker analyticsTracker = ServiceLocator.get(AnalyticsTracker.class);

        switch (informationType)
        {
            case ABOUT:
                analyticsTracker.trackEvent("ACCOUNT_BUTTON_ABOUT");
                showAbout();
                break;
            case TERMS:
                analyticsTracker.trackEvent("ACCOUNT_BUTTON_TERMS_OF_USE");
                showTerms();
                break;
            case PRIVACY:
                analyticsTracker.trackEvent("ACCOUNT_BUTTON_PRIVACY_POLICY");
                showPrivacy();
                break;
            case ACCESSIBILITY:
                showAccessibility();
                break;
            case REGISTER:
                informationFragment.openHelp();
                break;
            case CREATE_ADOBE_ACCOUNT:
                informationFragment.openCreateAccount();
                break;
            case FORGOT_PASSWORD:
                informationFragment.openForgotPassword();
                break;
            case ACCESSIBILITY_CERTIFICATE:
                informationFragment.openCertificate();
                break;
        }
    }

    private void loadCustomUrl(Bundle intentParams){
        // Both extras default to empty strings. An empty URL loads nothing and leaves the title
        // unchanged.
        String informationUrl = intentParams.getString("information_custom_url", "");
        String informationTitle = intentParams.getString("information_custom_title", "");

        if (!informationUrl.isEmpty()){
            setTitle(informationTitle);
            informationFragment.loadUrl(informationUrl);
        }
    }

    private void setTitleForType(PublicPage informationType){
        switch (informationType){
            case ABOUT:
            {
                setTitle(getString(R.string.ABOUT_TITLE));
                break;
            }
            case TERMS:
            {
                setTitle(getString(R.string.STRING_TITLE_TERMS_INFORMATION));
                break;
            }
            case PRIVACY:
            {
                setTitle(getString(R.string.STRING_TITLE_PRIVACY_INFORMATION));
                break;
            }
            case ACCESSIBILITY:
            {
                setTitle(R.string.ACCESSIBILITY_STATEMENT_SECTION_TITLE);
                break;
            }
            case REGISTER:
            {
                setTitle(getString(R.string.SIGNUP_BUTTON));
                break;
            }
            case CREATE_ADOBE_ACCOUNT:
            {
                setTitle(getString(R.string.STRING_ACTIVATION_CREATE_ADOBE_ACCOUNT_LINK));
                break;
            }
            case FORGOT_PASSWORD:
            {
                setTitle(getString(R.string.STRING_LABEL_RECOVER_PASSWORD));
                break;
            }
            case ACCESSIBILITY_CERTIFICATE:
            {
                setTitle(getString(R.string.ACCESSIBILITY_CERTIFICATE_SECTION_TITLE));
                break;
            }
            // Any type without a case, OTHER included, clears the title.
            default:
            {
                setTitle("");
                break;
            }
        }
    }

}
