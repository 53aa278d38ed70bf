/*
 * Lets the user type a bookmark title and hands it to the media player view model shared with the
 * host activity. On tablets the dialog is a plain AppCompat dialog with a transparent window; on
 * other devices it is a bottom sheet that opens fully expanded once shown. When the view is ready,
 * the title field takes focus and the keyboard opens. Saving from the button or from the
 * keyboard's send or done action passes the text on, dismisses the dialog and hides the keyboard.
 * Closing the dialog by any route ends in onDismiss, which notifies the view model and may resume
 * playback.
 */
package velvitro.reader_kotlin.ui.mediaplayer.views

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import compat.ColorResolver
import app.ui.binding.FragmentAddBookmarkBinding
import androidx.appcompat.app.AppCompatDialog as AppDialog
import es.velvitro.digcomp.R
import extensions.hideKeyboardForFragment
import extensions.showKeyboardForFragment
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.scope.Scope
import org.koin.java.KoinJavaComponent
import usecases.settings.IsFeatureFourEnabled
import util.AppUtils

class BookmarkDialogFragment : BottomSheetDialogFragment(),
    KoinScopeComponent {

    private lateinit var binding: FragmentAddBookmarkBinding

    /**
     * The view model is scoped to the activity, so bookmark, dismiss and play calls reach the
     * player state that outlives this dialog.
     */
    private val viewModel: MediaPlayerViewModel by activityViewModel()

    /**
     * The scope is created lazily on first access and is closed in onDestroy.
     */
    override val scope: Scope by lazy {
        createScope()
    }

    // When enabled, a close button is shown and playback is not resumed on dismiss
    private val flags : Lazy<IsFeatureFourEnabled> = KoinJavaComponent.inject(IsFeatureFourEnabled::class.java)
    companion object {
        private val className = BookmarkDialogFragment::class.java.name
        fun getClassName() = className

        fun newInstance(): BookmarkDialogFragment {
            return BookmarkDialogFragment()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle runs before super.onCreate so that the chosen theme is already set when
        // onCreateDialog reads `theme`.
        setStyle(DialogFragment.STYLE_NORMAL, if(AppUtils.isTablet())R.style.AlertDialogPlayerTablet else R.style.BottomSheetDialogTheme)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddBookmarkBinding.inflate(inflater, container, false)
        // Gives screen readers the placeholder string as the field's content description.
        binding.editBookmark.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.contentDescription = getString(R.string.PLAYER_ADD_MARKER_PLACEHOLDER)
            }
        })

        binding.editBookmark.setOnEditorActionListener { view, i, event ->
            handleEditorAction(view,i,event)
        }

        binding.container.background = ColorResolver.getDrawable(requireContext(),if(AppUtils.isTablet()) R.drawable.background_dialog_tablet_player else R.drawable.background_bottomsheet_player)

        // The close button is shown and wired only when the flag is on; otherwise its visibility
        // is left as the layout defines it.
        if (flags.value.isFeatureFourEnabled()) {
            binding.closeImage.visibility = View.VISIBLE
            binding.closeImage.setOnClickListener {
                onCancelClick(it)
            }
        }

        binding.saveBookmarkButton.setOnClickListener {
            onSaveClick(it)
        }

        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Focus is requested once the view exists, so the opened keyboard types into the bookmark
        // field.
        binding.editBookmark.requestFocus()
        showKeyboardForFragment()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // This runs for every way the dialog closes: save, the keyboard action, the close button,
        // or a cancel. Each closing therefore reaches the view model once.
        viewModel.onDismissDialog()

        if (!flags.value.isFeatureFourEnabled()) {
            viewModel.play()
        }

        super.onDismiss(dialog)
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.close()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        if(AppUtils.isTablet()) {
            val dialog: Dialog = AppDialog(requireContext(), theme)
            // Pan mode moves the window rather than resizing it, so the keyboard doesn't squeeze
            // the tablet dialog's layout.
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

            dialog.window?.setBackgroundDrawableResource(R.color.transparent)
            return dialog

        }else{
            val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
            // Setup is deferred to the show listener, when the sheet's design_bottom_sheet
            // container is in place.
            dialog.setOnShowListener { di ->
                setupBottomSheet(di)
            }
            return dialog
        }
    }

    // Opens the bottom sheet fully expanded
    private fun setupBottomSheet(di: DialogInterface) {
        val dialog: BottomSheetDialog = di as BottomSheetDialog
       val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // The non-null assertion throws if the dialog has no view with that id.
        val behaviour  = com.google.android.material.bottomsheet.BottomSheetBehavior.from(bottomSheet!!)
        bottomSheet.layoutParams = bottomSheet.layoutParams
        // With auto peek height and the expanded state, the sheet opens at its full content height
        // instead of stopping partway.
        behaviour.peekHeight = com.google.android.material.bottomsheet.BottomSheetBehavior.PEEK_HEIGHT_AUTO
        behaviour.state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
    }

    private fun handleEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // This path passes the text through without the emptiness check that onSaveClick applies.
        // Any other action id returns false, leaving the event to the view's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
            viewModel.onBookmarkAdded(view.text.toString())

            dialog?.dismiss()
            hideKeyboardForFragment()
            return true
        }

        return false
    }

    private fun onCancelClick(view: View) {
        dialog?.dismiss()
    }

    private fun onSaveClick(view: View) {
            val bookmarkTile = binding.editBookmark.text.toString()

        // With an empty title, nothing happens and the dialog stays open. Text of only spaces is
        // not empty, so it is saved.
        if (bookmarkTile.isNotEmpty()) {
            viewModel.onBookmarkAdded(bookmarkTile)

            dialog?.dismiss()
            hideKeyboardForFragment()
        }
    }
}
