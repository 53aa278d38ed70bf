/*
 * Shows one notification's subject, HTML body and creation date, and lets the user delete it from
 * a toolbar menu. newInstance stores the notification as a parcelable under
 * "bundler_notification", onAttach reads it back, and onViewCreated fills the views from it. Links
 * in the body are replaced with NotificationLinkSpan so that a tap opens an ACTION_VIEW intent.
 * Deleting goes through a confirm dialog to the view model, whose view state is collected while
 * the view is started. A successful Content state runs deleteCallback, then hides the view on
 * tablets or goes back everywhere else.
 */
package velvitro.reader_kotlin.ui.notification.views

import analytics3.AnalyticsTracker
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.userlists.BaseFragment
import app.ui.binding.NotificationContentBinding
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.notification.domain.UiNotification
import velvitro.reader_kotlin.ui.notification.viewmodels.NotificationContentViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.AppUtils
import app.preferences.hide
import app.preferences.isTablet

class NotificationContentFragment : BaseFragment() {
    private val viewModel: NotificationContentViewModel by viewModel()
    val tracker: AnalyticsTracker by inject()

    /**
     * Invoked only after the view model reports a successful delete, before the screen closes;
     * when left null, nothing extra runs.
     */
    var deleteCallback: (() -> Unit)? = null

    private lateinit var binding: NotificationContentBinding
    /**
     * Set in onAttach from the arguments and read by view setup and the delete dialog; it stays
     * null if the arguments hold no value under the key.
     */
    private var notification: UiNotification? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // From API 33 the typed getParcelable overload is used, and older releases use the untyped
        // call; both read the key written by newInstance.
        notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable("bundler_notification", UiNotification::class.java)
        } else requireArguments().getParcelable("bundler_notification")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NotificationContentBinding.inflate(inflater, container, false)
        // On wide screens the title is blanked and no navigation icon or back handler is set.
        if (AppUtils.isWideScreen()) {
            binding.contentContainer.toolbarLayout.toolbar.title = ""
        } else {
            binding.contentContainer.toolbarLayout.toolbar.apply {
                title = getString(R.string.NOTIFICATION_DETAIL_TITLE)
                setNavigationIcon(R.drawable.i_arrow_back_header_24)
                setNavigationOnClickListener {
                    requireActivity().onBackPressed()
                }
            }
        }
        // The menu provider is bound to viewLifecycleOwner at RESUMED, so the delete item exists
        // only while the view is resumed.
        setupToolbarMenu()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.contentContainer.apply {
            super.onViewCreated(view, savedInstanceState)

            textTitle.text = HtmlCompat.fromHtml(notification?.subject.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
            setTextWithLinks(textDescription, notification?.content.toString())
            textDate.text = AppUtils.createDateFormat().format(notification?.dateCreated)

            // Collection runs only while the view is at least STARTED and is tied to the view
            // lifecycle, so updateUI is not called after the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                viewModel.viewState.collect { uiState ->
                    updateUI(uiState)
                }
            }
            tracker.trackEvent("EVENT_OPEN_NOTIFICATION_WITHIN_SECTION")
        }
    }

    /**
     * Puts the clickable span on the same range with the same flags as the URL span, then removes
     * the URL span so a single handler reacts to a tap; for example, a link over characters 10 to
     * 18 stays on 10 to 18.
     */
    private fun replaceLinkSpan(builder: SpannableStringBuilder, span: URLSpan) {
        val start = builder.getSpanStart(span)
        val end = builder.getSpanEnd(span)
        val flags: Int = builder.getSpanFlags(span)
        val clickable: ClickableSpan = NotificationLinkSpan(span, this)
        builder.setSpan(clickable, start, end, flags)
        builder.removeSpan(span)
    }

    private fun setTextWithLinks(textView: TextView, html: String) {
        val sequence: CharSequence = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
        val builder = SpannableStringBuilder(sequence)
        // getSpans returns an array, so replacing spans inside the loop does not change the set
        // being walked.
        builder.getSpans(0, sequence.length, URLSpan::class.java).forEach { span ->
            replaceLinkSpan(builder, span)
        }
        textView.apply {
            text = builder
            // Without LinkMovementMethod, ClickableSpan receives no taps and the links would
            // render but do nothing.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun setupToolbarMenu() {
        binding.contentContainer.toolbarLayout.toolbar.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.toolbar_delete_title_list_cab, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Returns true for every item, so any selection is reported as handled even when
                // it is not the delete action.
                if (menuItem.itemId == R.id.action_delete) showDeleteDialog()
                return true
            }

            override fun onMenuClosed(menu: Menu) = Unit
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun showDeleteDialog() {
        // Confirming sends the delete request and tracks it; cancelling resets the view model to
        // its initial state.
        showTwoButtonDialog(
            R.string.NOTIFICATIONS_DELETE_NOTIFICACION,
            R.string.NOTIFICATIONS_DELETE_NOTIFICACION_ALERT,
            R.string.REUSABLE_KEY_DELETE,
            {
                viewModel.notifyDeleteNotification(notification?.notificationId ?: "")
                tracker.trackEvent("EVENT_DELETE_NOTIFICATION_WITHIN_SECTION")
            },
            R.string.REUSABLE_KEY_CANCEL,
            { viewModel.initUiState() }
        )
    }

    /**
     * InitialState changes nothing; Content with success runs the callback and closes the screen,
     * otherwise the delete error message is shown.
     */
    private fun updateUI(uiState: NotificationContentViewModel.ViewState) {
        when (uiState) {
            is NotificationContentViewModel.ViewState.InitialState -> {}
            is NotificationContentViewModel.ViewState.Content -> {
                if (uiState.success) {
                    deleteCallback?.invoke()

                    // Close content
                    if (requireContext().isTablet()) {
                        // On tablets the view is only hidden rather than navigating back.
                        binding.root.hide()
                    } else {
                        (requireActivity() as AppCompatActivity).onBackPressed()
                    }
                } else {
                    showErrorResId(R.string.NOTIFICATION_DELETE_ERROR)
                }
            }
        }
    }

    companion object {
        /**
         * The key written here must match the one onAttach reads.
         */
        fun newInstance(notification: UiNotification): NotificationContentFragment = NotificationContentFragment().apply {
            arguments = Bundle().apply {
                putParcelable("bundler_notification", notification)
            }
        }
    }

    /**
     * Keeps the original URLSpan for its url, and the fragment so it can start the activity and
     * reach the tracker.
     */
    class NotificationLinkSpan(
        private val span: URLSpan,
        private val fragment: NotificationContentFragment
    ) : ClickableSpan() {
        override fun onClick(view: View) {
            // Null or empty urls are ignored; if no app can handle the intent, the
            // ActivityNotFoundException is caught and sent to the tracker instead of crashing.
            if (!span.url.isNullOrEmpty()) {
                val notificationLink = Uri.parse(span.url)
                val intent = Intent(Intent.ACTION_VIEW, notificationLink)
                try {
                    fragment.startActivity(intent)
                } catch (exception: ActivityNotFoundException) {
                    fragment.tracker.trackError(Throwable("Notification Link ${exception.message}"))
                }
            }
        }
    }
}
