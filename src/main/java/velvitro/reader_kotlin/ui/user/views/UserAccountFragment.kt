/*
 * Runs the user account screen. It inflates the layout, passes any launch arguments to the
 * activity-scoped view model, and shows the view model's menu adapter. It then reacts to the view
 * model's LiveData by navigating, toggling the loading view, showing errors or restarting the app.
 * Menu taps arrive as events keyed by option id, and most of them first pass a network check.
 * Tapping the photo opens a presenter whose gallery, camera and delete choices come back to this
 * fragment. Logout and account deletion go through confirmation dialogs and report back through
 * the ActionCallbacks methods.
 */
package velvitro.reader_kotlin.ui.user.views

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import analytics3.AnalyticsTracker
import app.userlists.BaseFragment
import app.ui.binding.UserAccountBinding
import app.callback.ActionCallbacks
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import app.common.bindVisibility
import es.velvitro.digcomp.R
import app.preferences.getAndroidId
import app.network.CookieHelper
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import velvitro.reader_kotlin.ui.user.viewmodels.UserAccountViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.ui.photo.TakePictureOptionsPresenter
import app.picture.PictureIntent
import util.AppUtils

/**
 * Implements ActionCallbacks so it can pass itself to the view model's logOut. Implements
 * TakePictureDialogView so the photo options presenter, which is built with this fragment, has a
 * view to drive.
 */
class UserAccountFragment : BaseFragment(),
    ActionCallbacks,
    TakePictureOptionsPresenter.TakePictureDialogView {

    /**
     * The view model is scoped to the activity, not this fragment. Its adapter and data survive
     * when the view is torn down and rebuilt, as happens in onConfigurationChanged.
     */
    private val viewModel: UserAccountViewModel by activityViewModel()

    private val analytics: AnalyticsTracker by inject()

    /**
     * Stays null until the first photo tap. openPhotoPicker then creates it and reuses it
     * afterwards.
     */
    private var takePictureOptionsPresenter: TakePictureOptionsPresenter? = null
    /**
     * Assigned in onCreateView. onViewCreated, onStart and onLoad read it, so they depend on the
     * view having been created first, or the lateinit access throws.
     */
    private lateinit var binding: UserAccountBinding
    private lateinit var _rootView: View

    /**
     * Registered as a property initializer, so the launcher exists before the fragment is created,
     * as the Activity Result API requires. The gallery and camera flows share this one launcher.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onPhotoPicked(result)
        }

    /**
     * The returned intent data is not read here. Every result code other than 33 is ignored.
     */
    private fun onPhotoPicked(result: ActivityResult) {
        // 33 is the result code reported when the picked image format is not allowed
        if (result.resultCode == 33) {
            showImageFormatError()
        }
    }

    /**
     * The gallery and camera paths differ only in the analytics event and the action string given
     * to PictureIntent. The cast needs the host context to be an AppCompatActivity.
     */
    override fun openGallery() {
        analytics.trackEvent("EVENT_EDIT_PHOTO_GALLERY")
        pickImageLauncher.launch(
            PictureIntent(
                requireContext() as AppCompatActivity,
                "action.picture.view.from.gallery",
            ).getIntent(),
        )
    }

    override fun openCamera() {
        analytics.trackEvent("EVENT_EDIT_PHOTO_CAMERA")
        pickImageLauncher.launch(
            PictureIntent(
                requireContext() as AppCompatActivity,
                "action.picture.view.from.camera",
            ).getIntent(),
        )
    }

    /**
     * No confirmation happens at this point; removal is left entirely to the view model.
     */
    override fun deletePhoto() {
        analytics.trackEvent("EVENT_DELETE_PHOTO")
        viewModel.deleteUserPhoto()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = UserAccountBinding.inflate(inflater, container, false)
        _rootView = binding.root

        // With no arguments, loadData is skipped. A missing "show_group" reads as false, and a
        // missing "available_groups" reads as null.
        arguments?.also {
            viewModel.loadData(
                currentVisibilityGroup = it.getBoolean("show_group"),
                userGroups = it.getParcelable("available_groups"),
            )
        }

        with(binding) {
            rvMenu.adapter = viewModel.adapterMenu

            lastAccess.bindVisibility(viewModel.visibilityLastLogin)
        }

        // Observers use viewLifecycleOwner, so they are dropped when the view is destroyed and
        // registered again on the next onCreateView.
        observeViewModel()

        return _rootView
    }

    private fun observeViewModel() {
        with(viewModel) {
            binding.userPhoto.setOnClickListener { onUserPhotoClicked(it) }

            // An event is dispatched only when getContentIfNotHandled returns a non-null id. An id
            // that matches no branch does nothing. Without network, a tap on logout shows the
            // no-internet dialog instead of the confirmation.
            navigateToInvitations.observe(viewLifecycleOwner) { event ->
                event.getContentIfNotHandled()?.let { menuOptionId ->
                    when (menuOptionId) {
                        MenuOption.EDIT_PROFILE.id -> {
                            analytics.trackEvent("EVENT_EDIT_DATA")
                            findNavController().navigate(UserAccountFragmentDirections.actionToEditProfile())
                        }

                        MenuOption.VIRTUAL_CARD.id -> {
                            analytics.trackEvent("EVENT_VIRTUAL_CARD")
                            findNavController().navigate(UserAccountFragmentDirections.actionToVirtualCard())
                        }

                        // The password analytics event fires before the connectivity check. The
                        // invitations event in the branch below fires only when connected.
                        MenuOption.CHANGE_PASS.id -> {
                            analytics.trackEvent("EVENT_EDIT_PASSWORD")
                            runIfConnectedAction { navigateToChangePassword() }
                        }

                        MenuOption.DELETE_ACCOUNT.id -> {
                            runIfConnectedAction { requestDeleteAccount() }
                        }

                        MenuOption.VIRTUAL_CARD.id -> {
                            findNavController().navigate(UserAccountFragmentDirections.actionToVirtualCard())
                        }

                        MenuOption.USER_GROUPS.id -> {
                            runIfConnectedAction {
                                findNavController().navigate(UserAccountFragmentDirections.actionToUserGroups(viewModel.userGroups))
                            }
                        }

                        MenuOption.INVITATIONS.id -> {
                            runIfConnectedAction {
                                analytics.trackEvent("EVENT_GUESTS_SECTION")
                                findNavController().navigate(UserAccountFragmentDirections.actionToInvitations())
                            }
                        }

                        MenuOption.LOGOUT.id -> {
                            runIfConnectedAction { requestLogout() }
                        }
                    }
                }
            }

            // For Content, the loading view is hidden first. Then success restarts the app,
            // otherwise the error message is shown if present. Content(success=false,
            // errorMessage=null) falls through to the generic error string.
            viewState.observe(viewLifecycleOwner) { viewState ->
                when (viewState) {
                    is UserAccountViewModel.ViewState.Content -> {
                        binding.loadingView.visibility = View.INVISIBLE
                        if (viewState.success) {
                            restartApp()
                        } else if (viewState.errorMessage != null) {
                            showMessage(viewState.errorMessage)
                        } else {
                            showErrorResId(R.string.REUSABLE_KEY_GENERIC_ERROR)
                        }
                    }

                    UserAccountViewModel.ViewState.Loading -> binding.loadingView.visibility = View.VISIBLE
                    UserAccountViewModel.ViewState.Idle -> binding.loadingView.visibility = View.INVISIBLE
                }
            }

            // Only a true payload reloads the photo; false is ignored.
            loadUserPhoto.observe(viewLifecycleOwner) { event ->
                event.getContentIfNotHandled()?.let { load ->
                    if (load) onLoad()
                }
            }

            userName.observe(viewLifecycleOwner) {
                binding.txUserName.text = it
            }

            // The last-login value fills the placeholder in STRING_INFO_LAST_ACCESS.
            lastLogin.observe(viewLifecycleOwner) {
                binding.lastAccess.text =
                    resources.getString(R.string.STRING_INFO_LAST_ACCESS, it)
            }
        }
    }

    private fun onUserPhotoClicked(view: View) {
        analytics.trackEvent("ACCOUNT_BUTTON_USER_PHOTO")
        openPhotoPicker()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.appBarLayout.toolbar)
        setTitle(getString(R.string.ACCOUNT_TITLE), showBack = true)
        setupRecycler()
        // The photo is loaded here and again from onStart through onLoad.
        binding.userPhoto.loadUserPhoto()
    }

    /**
     * Runs only when the hasOauthLoginWithGoogle flag is set and a Google account is still signed
     * in; otherwise it does nothing. It builds a client with the same client id for both the ID
     * token and the server auth code, then signs that client out.
     */
    override fun onOpen() {
        if (resources.getBoolean(R.bool.hasOauthLoginWithGoogle)) {
            val googleAccount: GoogleSignInAccount? =
                GoogleSignIn.getLastSignedInAccount(requireActivity())
            if (googleAccount != null) {
                val gso =
                    GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestIdToken(getString(R.string.oauth_client_id))
                        .requestServerAuthCode(getString(R.string.oauth_client_id))
                        .build()

                GoogleSignIn.getClient(requireActivity(), gso)
                    .signOut()
            }
        }
    }

    override fun onBack() {
        showMessage(resources.getString(R.string.LOGOUT_ERROR_NO_INTERNET))
    }

    override fun onJump() {
        restartApp()
    }

    override fun onCancel() {
        // Fragment.getString needs an attached context and throws otherwise. The guard stops a
        // late callback from crashing after the fragment has detached.
        if (isAdded && context != null) {
            showTitledMessage(
                getString(R.string.LOGOUT_BUTTON),
                getString(R.string.LOGIN_CLOSING_SESSION),
            )
        }
    }

    /**
     * Detach is committed immediately and destroys the view. The attach then re-runs onCreateView,
     * which inflates the layout for the new configuration, calls loadData again when arguments
     * exist, and re-registers the observers. Allowing state loss lets both commits run even after
     * state has been saved.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Detach and re-attach so the layout is rebuilt for the new configuration
        with(parentFragmentManager) {
            beginTransaction().detach(this@UserAccountFragment).commitNowAllowingStateLoss()
            beginTransaction().attach(this@UserAccountFragment).commitAllowingStateLoss()
        }
    }

    companion object

    private fun setupRecycler() {
        binding.rvMenu.layoutManager = LinearLayoutManager(context)
    }

    private fun navigateToChangePassword() {
        findNavController().navigate(UserAccountFragmentDirections.actionToChangePassword())
    }

    /**
     * Connectivity is checked once, when the option is tapped, not while the action runs.
     */
    private fun runIfConnectedAction(action: () -> Unit) {
        if (CookieHelper.isNetworkAvailable()) {
            action()
        } else {
            showNoInternetError()
        }
    }

    private fun requestDeleteAccount() {
        runOnUiThreadSafe { showDeleteAccountDialog() }
    }

    private fun showDeleteAccountDialog() {
        showTwoButtonDialog(
            R.string.USER_DELETE_ACCOUNT,
            R.string.USER_DELETE_ACCOUNT_CONFIRMATION,
            R.string.REUSABLE_KEY_DELETE,
            {
                // The device's Android id is sent along with the delete request, and only after
                // the user confirms.
                viewModel.deleteAccount(getAndroidId(requireContext()))
            },
            R.string.REUSABLE_KEY_CANCEL,
            {},
        )
    }

    private fun requestLogout() {
        runOnUiThreadSafe { showLogoutDialog() }
    }

    private fun showLogoutDialog() {
        showTwoButtonDialog(
            R.string.LOGOUT_BUTTON,
            R.string.LOGOUT_BUTTON_ALERT,
            R.string.LOGOUT_BUTTON,
            {
                // The fragment passes itself as actionCallbacks, which lets the view model report
                // outcomes through the callback methods in this class.
                viewModel.logOut(
                    actionCallbacks = this,
                    isTablet = AppUtils.isArcDevice(requireContext()),
                    color = resources.getColor(R.color.app_color),
                    context = requireContext(),
                )
            },
            R.string.REUSABLE_KEY_CANCEL,
            {},
        )
    }

    private fun showNoInternetError() {
        runOnUiThreadSafe { showNoInternetConnectionDialog() }
    }

    private fun showNoInternetConnectionDialog() {
        showAlertDialog(
            R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION,
            R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY,
            R.string.REUSABLE_KEY_ACCEPT,
            {},
        )
    }

    private fun showImageFormatError() {
        showMessage(resources.getString(R.string.ERROR_FORBIDDEN_IMAGE_FORMAT))
    }

    /**
     * NEW_TASK together with CLEAR_TASK wipes the current task, so SplashActivity starts with an
     * empty back stack. The action from getLogoutAction is set on the intent, and the current
     * activity is also finished.
     */
    private fun restartApp() {
        val intent = Intent(context, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

        intent.action = SplashActivity.getLogoutAction()

        startActivity(intent)
        activity?.finish()
    }

    /**
     * A single presenter instance serves every photo tap, so the dialog is always shown through
     * the same object.
     */
    private fun openPhotoPicker() {
        if (takePictureOptionsPresenter == null) {
            takePictureOptionsPresenter = TakePictureOptionsPresenter(this)
        }
        takePictureOptionsPresenter?.showPhotoOptions(childFragmentManager)
    }

    override fun onStart() {
        super.onStart()
        // The photo is reloaded every time the fragment starts, including after returning from the
        // picker activity, since the launcher callback itself only handles the format error.
        onLoad()
    }

    override fun onEject() {
        // This callback only forwards to notifyHostDismiss.
        notifyHostDismiss()
    }

    override fun onLoad() {
        binding.userPhoto.loadUserPhoto()
    }
}
