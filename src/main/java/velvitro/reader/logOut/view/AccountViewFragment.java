/*
 * Account screen: onCreateView inflates the binding, makes its toolbar the activity's action bar,
 * shows the user name from the Koin-provided LocalFileDataSource and caches resource strings and a
 * flag. onViewCreated then embeds a VirtualCardFragment and sets the title, and the user photo
 * reloads each time the fragment is unhidden.
 */
package velvitro.reader.logOut.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import app.ui.binding.LogOutBinding;

import app.lifecycle.BaseFragment;

import app.repository.LocalFileDataSource;

import androidx.appcompat.app.AppCompatActivity;

import es.velvitro.digcomp.R;

import org.koin.java.KoinJavaComponent;

import virtualcard.VirtualCardFragment;

public class AccountViewFragment extends BaseFragment {

	private VirtualCardFragment virtualCardFragment = null;

	private LogOutBinding binding;

	private String accountTitle;
	private String noInternetMessage;
	private String lastAccessInfo;
	private boolean hasGoogleLogin;

	/**
	 * The card fragment is created once and reused, so later calls replace the container with the
	 * same instance.
	 */
	private void showVirtualCard() {
		if (virtualCardFragment == null) {
			virtualCardFragment = new VirtualCardFragment();
		}
		final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.replace(R.id.container_virtual_card, virtualCardFragment);
		transaction.commit();

		binding.userPhoto.loadUserPhoto();

		binding.containerVirtualCard.setVisibility(View.VISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {
		// Passing false leaves attaching the root to the fragment framework.
		binding = LogOutBinding.inflate(inflater, container, false);
		ConstraintLayout rootview = binding.getRoot();
		((AppCompatActivity) requireActivity()).setSupportActionBar(binding.appBarLayout.toolbar);

		// getValue resolves LocalFileDataSource from Koin at this point.
		binding.userName.setText(KoinJavaComponent.<LocalFileDataSource>inject(LocalFileDataSource.class).getValue().getUserName());
		accountTitle = getResources().getString(R.string.ACCOUNT_TITLE);
		noInternetMessage = getResources().getString(R.string.LOGOUT_ERROR_NO_INTERNET);
		lastAccessInfo = getResources().getString(R.string.STRING_INFO_LAST_ACCESS);
		hasGoogleLogin = getResources().getBoolean(R.bool.hasOauthLoginWithGoogle);

		return rootview;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hidden fragments skip the reload; the photo refreshes only when shown again.
		if (!hidden) {
			binding.userPhoto.loadUserPhoto();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView, so binding and accountTitle are already set.
		showVirtualCard();
		setTitle(accountTitle);
	}
}
