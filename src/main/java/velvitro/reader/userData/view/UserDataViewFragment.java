/*
 * Fragment for editing user data. A FieldCallback presenter supplies the form rows and does the
 * saving, and receives this fragment as its TutorsEmailView. A tutors' email list is added only
 * when SearchFilterBuilder reports the option available for the centre. Save records analytics,
 * submits tutor emails when that list exists, then sends the user data. The presenter's outcome
 * comes back through showLoading, hideLoading, showSuccess or showError.
 */
package velvitro.reader.userData.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.ui.binding.UserDataFragmentBinding;

import androidx.appcompat.app.AppCompatActivity;

import es.velvitro.digcomp.R;

import app.search.filters.SearchFilterBuilder;

import app.lifecycle.BaseFragment;

import velvitro.reader.signUp.view.intents.OpenDocumentIntent;
import velvitro.reader.userData.view.widgets.TutorsEmailFrame;

import app.di.ServiceLocator;

import sr.FieldCallback;

import vr.TutorsEmailView;

import analytics3.AnalyticsTracker;

import util.AppUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

public class UserDataViewFragment extends BaseFragment implements TutorsEmailView {

    /**
     * Stays null unless the tutors option is available; every later use checks for null first.
     */
    TutorsEmailFrame tutorsEmailFrame;
    private FieldCallback presenter;
    private UserDataFragmentBinding binding;

    @Override // Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = UserDataFragmentBinding.inflate(inflater, container, false);

        ((AppCompatActivity) requireActivity()).setSupportActionBar(binding.appBar.toolbar);
        setTitle(getString(R.string.STRING_LABEL_USER_DATA));
        // The binding already exists here, so the save button can be enabled before the presenter
        // is created.
        setSaveEnabled(true);

        presenter = new FieldCallback(this);
        binding.fieldsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.fieldsRecycler.setAdapter(presenter.createAdapter(requireContext()));
        binding.fieldsRecycler.setItemAnimator(new DefaultItemAnimator());

        // Assigning inside the condition is what makes the frame non-null. Its root must be
        // attached before it can refresh its layout.
        if (new SearchFilterBuilder().isAvailableForCentre())
            (tutorsEmailFrame = binding.tutorListField).attachRoot(binding.getRoot());
        if (tutorsEmailFrame != null) {
            // Both visibility changes are posted to run after the current pass on the view's
            // message queue.
            tutorsEmailFrame.post(this::showTutorsEmailFrame);
            binding.titleTutors.post(this::showOverlay);
        }
        binding.getRoot().findViewById(R.id.btnSaveData).setOnClickListener(this::onSaveClick);
        binding.getRoot().findViewById(R.id.btnCancelData).setOnClickListener(this::onCancelClick);
        return binding.getRoot();
    }

    private void showTutorsEmailFrame() {
        tutorsEmailFrame.setVisibility(View.VISIBLE);
    }

    private void showOverlay() {
        binding.titleTutors.setVisibility(View.VISIBLE);
    }

    private void onSaveClick(View v) {
        saveData();
    }

    private void onCancelClick(View v) {
        cancelEditing();
    }

    private void cancelEditing() {
        ServiceLocator.get(AnalyticsTracker.class).trackEvent("EVENT_CANCEL_EDIT_DATA");
        requireActivity().onBackPressed();
    }

    private void saveData() {
        AnalyticsTracker analytics = ServiceLocator.get(AnalyticsTracker.class);
        analytics.trackEvent("EVENT_SEND_DATA");
        if (tutorsEmailFrame != null) {
            analytics.trackEvent("EVENT_SENT_TUTORS_USER_DATA");
            // The boolean is true only if at least one tutor email was sent, so the presenter
            // learns whether anything went out. Tutor emails are submitted before the user data.
            presenter.onTutorsEmailsSubmitted(tutorsEmailFrame.submitTutorsEmails());
        }
        presenter.sendUserData();
        AppUtils.hideKeyboardFromActivity((AppCompatActivity) getActivity());
    }

    @Override
    public void showError() {
        showSnackbar(getString(R.string.USER_DATA_FAILURE_MESSAGE));
    }

    @Override
    public void showSuccess() {
        Toast.makeText(requireContext(), R.string.USER_DATA_SUCCESS_MESSAGE, Toast.LENGTH_SHORT).show();
        // activity is a field from BaseFragment. The check avoids navigating back when it is not
        // set.
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        binding.getRoot().findViewById(R.id.btnSaveData).setEnabled(enabled);
        // 0.38 alpha dims the save button while it is disabled. Enabled restores full opacity.
        binding.getRoot().findViewById(R.id.btnSaveData).setAlpha(enabled ? 1 : 0.38f);
    }

    @Override
    public void hideLoading() {
        // The keyboard is closed whenever loading ends, whether the result is success or failure.
        AppUtils.hideKeyboardFromActivity((AppCompatActivity) getActivity());
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void openDocument() {
        new OpenDocumentIntent(activity).open();
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        // getActivity() returns null once the fragment is detached, so this should only run while
        // attached.
        return getActivity().getSupportFragmentManager();
    }

    @Override
    public void showLoading() {
        binding.loadingView.setVisibility(View.VISIBLE);
    }
}
