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

import app.review3.ReviewView;

/**
 * Screen for rating a record and optionally leaving a comment; the result goes back through
 * setResult.
 */
public class AddReviewActivity extends BaseActivity implements ReviewView {
    private final String tag = AddReviewActivity.class.getSimpleName();
    private RecordReviewPresenter presenter;
    private RatingsBinding binding;
    private boolean hasRating = false;
    /**
     * Set when a generic error is shown, so repeated failures within one submit raise only one
     * message.
     */
    private boolean errorShown = false;
    private RecordRate recordRate;

    @Override
    public void removeReview(String message, boolean isConnectionError) {

    }

    @Override
    public void showOwnCommentWarning() {

    }

    /**
     * Finish the current activity with results from [RecordRate]
     */
    private void finishWithRate() {
        // The intent is returned even without a rate, so callers always get RESULT_OK with a
        // possibly empty extra.
        Intent intent = new Intent();
        if (recordRate != null) {
            intent.putExtra("value_record_rate", recordRate);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    public void cancelReview() {
        ((AnalyticsTracker) ServiceLocator.get(AnalyticsTracker.class)).trackEvent("EVENT_CANCEL_RATE_AND_REVIEW");
        finish();
    }

    /**
     * A comment can only be sent after the terms box is ticked; a rating alone needs no
     * acceptance.
     */
    public void submitReview() {
        // Resets the error guard so a new attempt can report its own failure.
        errorShown = false;
        // The bar's float value is truncated, so a 3.5 rating is sent as 3.
        int rating = (int) this.binding.ratingBar.getRating();
        if (rating > 0) {
            this.hasRating = true;
        }
        String comment = this.binding.commentInput.getText().toString();
        // An empty comment skips the terms check and sends the rating, which may be 0.
        if (comment.isEmpty() || this.binding.termsCheckBox.isChecked()) {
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
    public void addReview(ReviewInfo reviewInfo) {
        // Unlike finishWithRate, this returns no rate extra.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void hideLoading() {
        // Updates are posted to the view so callers may run off the main thread.
        if (binding.loadingView != null) {
            binding.loadingView.post(this::hideLoadingView);
        }
    }

    private void hideLoadingView() {
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showAlreadyVoted() {

    }

    @Override
    public void showRate(RecordRate recordRate2) {
        this.recordRate = recordRate2;
        finishWithRate();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = RatingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupBaseView();
        // 1024 is the fullscreen window flag; clearing it keeps the status bar visible.
        getWindow().clearFlags(1024);
        // The record to review comes from the "RECORD_REVIEW" intent extra; the presenter is
        // created before listeners so submit always has one.
        presenter = new RecordReviewPresenter(this, getIntent().getParcelableExtra("RECORD_REVIEW"), this);
        setupListeners();
    }

    private void setupListeners() {
        binding.ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // Ignores changes made in code, so only user input enables the save button.
            if (fromUser) {
                onRatingChanged(ratingBar, rating, fromUser);
            }
        });
        binding.commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Save looks enabled when there is text other than a single space, or a rating of
                // at least 1; otherwise it is dimmed to 0.12 alpha. Alpha only changes the look,
                // so taps still submit.
                if (charSequence.length() > 0 && !" ".contentEquals(charSequence) || ((int) binding.ratingBar.getRating() > 0)) {
                    binding.saveButton.setAlpha(1.0f);
                } else {
                    binding.saveButton.setAlpha(0.12f);
                }
            }
        });
        binding.saveButton.setOnClickListener(this::onSubmitClick);
        binding.closeImage.setOnClickListener(this::onCancelClick);
    }

    private void onSubmitClick(View view) {
        submitReview();
    }

    private void onCancelClick(View view) {
        cancelReview();
    }

    /**
     * The comment awaits moderation; the activity finishes with the rate only after the user
     * accepts the alert.
     */
    @Override
    public void showCommentPending() {
        hideLoading();
        runOnUiThread(this::showPendingApprovalAlert);
    }

    @Override
    public void showReview(ReviewInfo reviewInfo) {

    }

    @Override
    public void showRequestError() {

    }

    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (fromUser) {
            binding.saveButton.setAlpha(1.0f);
        }
    }

    @Override
    public void showLoading() {
        binding.loadingView.post(this::showLoadingView);
    }

    private void showLoadingView() {
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns Unit because the dialog helper takes a function-style callback.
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
    public void showError() {
        hideLoading();
        if (!errorShown) {
            errorShown = true;
            showMessage(getString(R.string.REUSABLE_KEY_GENERIC_ERROR));
        }
    }

}
