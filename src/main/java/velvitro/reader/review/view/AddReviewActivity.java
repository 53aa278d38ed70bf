/*
 * Screen where the user rates a record and optionally writes a comment, acting as the view side of
 * RecordReviewPresenter. onCreate inflates the layout, builds the presenter from the RECORD_REVIEW
 * intent extra and attaches the listeners. The save button runs submitReview, which hands the
 * whole-star rating and the comment to the presenter. The presenter answers through the ReviewView
 * callbacks: a received rate, or accepting the pending-approval alert, ends the screen with
 * RESULT_OK and the stored rate. Errors show at most one message per submit attempt.
 */
package velvitro.reader.review.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RatingBar;

import analytics3.AnalyticsTracker;

import app.userlists.BaseActivity;

import app.ui.binding.RatingsBinding;

import kotlin.Unit;

import app.di.ServiceLocator;

import app.ui2.DialogHelperKt;

import es.velvitro.digcomp.R;

import velvitro.reader.record.model.network.response.RecordRate;
import velvitro.reader.record.model.network.response.ReviewInfo;

import recordreview.RecordReviewPresenter;

import reviews.ReviewView;

public class AddReviewActivity extends BaseActivity implements ReviewView {
    private final String tag = AddReviewActivity.class.getSimpleName();
    private RecordReviewPresenter presenter;
    private RatingsBinding binding;
    /**
     * Set to true when a submit sees a rating above zero; nothing in this class sets it back to
     * false.
     */
    private boolean hasRating = false;
    /**
     * Cleared at each submit so that onError shows its message at most once per attempt, even if
     * several errors arrive.
     */
    private boolean errorShown = false;
    /**
     * Last rate delivered by onRateReceived; it stays null if the screen finishes through the
     * pending-approval path before any rate arrives.
     */
    private RecordRate recordRate;

    @Override
    public void onReviewDeleted(String message, boolean isConnectionError) {

    }

    @Override
    public void onVoteOwnComment() {

    }

    /**
     * Finish the current activity with results from [RecordRate]
     */
    private void finishWithRate() {
        // The extra is added only when a rate exists, so a caller reading value_record_rate must
        // allow for it being absent.
        Intent intent = new Intent();
        if (recordRate != null) {
            intent.putExtra("value_record_rate", recordRate);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    public void cancelReview() {
        // Logs the cancel event before closing; no result is set, so the caller receives the
        // default canceled result.
        ServiceLocator.get(AnalyticsTracker.class).trackEvent("EVENT_CANCEL_RATE_AND_REVIEW");
        finish();
    }

    public void submitReview() {
        errorShown = false;
        // The star value is truncated to a whole number, so 3.5 stars is sent as 3.
        int rating = (int) this.binding.rating.getRating();
        if (rating > 0) {
            this.hasRating = true;
        }
        String comment = this.binding.etComment.getText().toString();
        // An empty comment needs no terms acceptance. A non-empty comment is sent only when the
        // terms checkbox is ticked; otherwise an alert asks for acceptance and nothing is
        // submitted.
        if (comment.isEmpty() || this.binding.cbTerms.isChecked()) {
            presenter.submitReview(rating, comment);
        } else {

            DialogHelperKt.showAlertDialog(
                    this,
                    true,
                    getString(R.string.ALERT_TITLE_ERROR),
                    getString(R.string.COMMENTS_ACCEPTANCE_ALERT),
                    getString(R.string.REUSABLE_KEY_ACCEPT),
                    null, null,
                    null);
        }
    }

    @Override
    public void onDeleteRequested(ReviewInfo reviewInfo) {
        // Finishes with an empty result intent that carries no rate extra.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void hideLoadingView() {
        // Posting to the view makes the visibility change run on the UI thread, whichever thread
        // calls this method.
        if (binding.loadingView != null) {
            binding.loadingView.post(this::hideLoading);
        }
    }

    private void hideLoading() {
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onAlreadyVoted() {

    }

    @Override
    public void onRateReceived(RecordRate rate) {
        this.recordRate = rate;
        finishWithRate();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = RatingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        hideActionBar();
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, so clearing it keeps the status bar
        // visible on this screen.
        getWindow().clearFlags(1024);
        presenter = new RecordReviewPresenter(this, getIntent().getParcelableExtra("RECORD_REVIEW"), this);
        setupListeners();
    }

    private void setupListeners() {
        // Only changes made by the user light up the save button; programmatic rating changes
        // arrive with fromUser false and are ignored.
        binding.rating.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (fromUser) {
                onRatingChanged(ratingBar, rating, fromUser);
            }
        });
        binding.etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Because && binds before ||, the button is fully opaque when the text is
                // non-empty and not a lone space, or when at least one whole star is set. Example:
                // text " " with 0 stars gives 0.12, while text "a" gives 1.0.
                if (charSequence.length() > 0 && !" ".contentEquals(charSequence) || ((int) binding.rating.getRating() > 0)) {
                    binding.btnSave.setAlpha(1.0f);
                } else {
                    // Low alpha only dims the button; the click listener stays attached, so a tap
                    // still runs submitReview.
                    binding.btnSave.setAlpha(0.12f);
                }
            }
        });
        binding.btnSave.setOnClickListener(this::onSubmitClick);
        binding.imageClose.setOnClickListener(this::onCancelClick);
    }

    private void onSubmitClick(View view) {
        submitReview();
    }

    private void onCancelClick(View view) {
        cancelReview();
    }

    @Override
    public void onPendingApproval() {
        hideLoadingView();
        // runOnUiThread makes sure the alert is built on the UI thread.
        runOnUiThread(this::showPendingApprovalAlert);
    }

    @Override
    public void onVoteReceived(ReviewInfo reviewInfo) {

    }

    @Override
    public void onDeleteFailed() {

    }

    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (fromUser) {
            binding.btnSave.setAlpha(1.0f);
        }
    }

    @Override
    public void showLoadingView() {
        binding.loadingView.post(this::showLoading);
    }

    private void showLoading() {
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns Unit because the dialog helper takes a Kotlin function. Accepting the alert finishes
     * the screen with whatever rate is stored, which may be none.
     */
    private Unit onPendingAccepted() {
        finishWithRate();
        return Unit.INSTANCE;
    }

    private void showPendingApprovalAlert() {
        DialogHelperKt.showAlertDialog(
                this,
                true,
                getString(R.string.ALERT_TITLE_ATTENTION),
                getString(R.string.COMMENTS_PENDING_APPROVAL),
                getString(R.string.REUSABLE_KEY_ACCEPT),
                null,
                this::onPendingAccepted, null);
    }

    @Override
    public void onError() {
        hideLoadingView();
        // Keeps repeated error callbacks from showing more than one message until the next
        // submitReview resets errorShown.
        if (!errorShown) {
            errorShown = true;
            showError(getString(R.string.REUSABLE_KEY_GENERIC_ERROR));
        }
    }

}
