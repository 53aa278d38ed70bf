/*
 * Lets the user pick a personal reading goal: a daily time in hours and minutes, or a monthly
 * number of contents capped by the days left in the month. The goal is passed to the
 * activity-scoped ActiveChallengesViewModel. newInstance stores the mode, the edit flag and a
 * starting value as arguments, which onViewCreated reads back to configure the two NumberPickers.
 * The confirm button converts the picker values and dismisses. Tablets get a plain AppCompatDialog
 * sized in onResume; phones get a bottom sheet forced open when shown.
 */
package velvitro.reader_kotlin.ui.challenges.views

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.NumberPicker
import app.common.setVisibleOrHiddenDefaulted
import app.ui.binding.SelectedTimerBottomSheetBinding
import util.AppUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.appcompat.app.AppCompatDialog
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.challenges.viewmodels.ActiveChallengesViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.Calendar

class ChallengeGoalDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * defaultValue is total minutes for a daily goal and a content count for a monthly one; it
         * is read only in onViewCreated, so the pickers are set up only when the fragment is built
         * through this method.
         */
        fun newInstance(isDailyChallenge: Boolean, isEdit: Boolean = false, defaultValue: Int = 1): ChallengeGoalDialog =
            ChallengeGoalDialog().apply {
                arguments?.clear()
                arguments = Bundle().apply {
                    putBoolean("is_daily", isDailyChallenge)
                    putBoolean("is_edit", isEdit)
                    putInt("default_value", defaultValue)
                }
            }
    }

    private lateinit var binding: SelectedTimerBottomSheetBinding
    private val viewModel: ActiveChallengesViewModel by activityViewModel()
    private val maxWidth = AppUtils.pxFromDp(328)
    private val horizontalPadding = AppUtils.pxFromDp(16)

    private fun bindGoalPicker(isDaily: Boolean, isEdit: Boolean, defaultValue: Int) {
        // Outside edit mode defaultValue goes straight to the hour picker and minutes start at 1.
        // In edit mode a daily value is split, so 90 becomes 1 hour and 30 minutes, while a
        // monthly count stays whole and only its remainder by 60 goes to the hidden minute picker.
        var (hours, minutes) = listOf(defaultValue, 1)
        if (isEdit) {
            binding.createGoalButton.text = getString(R.string.REUSABLE_KEY_SAVE)
            if (isDaily) {
                hours = defaultValue / 60
            }
            minutes = defaultValue % 60
        }
        binding.run {
            titleText.text = getString(
                if (isDaily) R.string.CHALLENGES_SET_DAILY_GOAL else R.string.CHALLENGES_SET_MONTHLY_GOAL
            )
            hourPicker.minValue = if (isDaily) 0 else 1
            // The monthly range is 1 to the days left this month, raised to 1 on the last day; a
            // 30-day month on the 28th allows 1 to 2 contents.
            hourPicker.maxValue = if (isDaily) 23 else getDaysLeftInMonth().coerceAtLeast(1)
            hourPicker.wrapSelectorWheel = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                hourPicker.selectionDividerHeight = resources.getDimensionPixelSize(R.dimen.height_number_picker)
            hourText.text =
                getString(if (isDaily) R.string.REUSABLE_KEY_HOURS else R.string.REUSABLE_KEY_CONTENTS).lowercase()
            if (isDaily) {
                minutePicker.minValue = 0
                minutePicker.maxValue = 59
                minutePicker.wrapSelectorWheel = true
                minutesText.text = getString(R.string.REUSABLE_KEY_MINUTES).lowercase()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    minutePicker.selectionDividerHeight = resources.getDimensionPixelSize(R.dimen.height_number_picker)
            } else linearMinutes.setVisibleOrHiddenDefaulted(false)
            hourPicker.value = hours
            minutePicker.value = minutes
            // Reads NumberPicker's private mInputText field by reflection; getDeclaredField throws
            // NoSuchFieldException when no field of that name exists.
            val findInput = NumberPicker::class.java.getDeclaredField("mInputText")
            findInput.isAccessible = true
            // Clears the input filters of the pickers' inner text fields
            (findInput.get(hourPicker) as EditText).filters = emptyArray()
            (findInput.get(minutePicker) as EditText).filters = emptyArray()
            // The drag handle shows only on phones, where the dialog is a bottom sheet.
            handlerIndicator.setVisibleOrHiddenDefaulted(!AppUtils.isTablet())
            createGoalButton.setOnClickListener {
                onConfirmClicked(isDaily, this@ChallengeGoalDialog, binding, isEdit, it)
            }
        }
    }

    private fun onConfirmClicked(
        isDailyChallenge: Boolean,
        challengeGoalDialog: ChallengeGoalDialog,
        binding: SelectedTimerBottomSheetBinding,
        isEdit: Boolean,
        it: View?
    ) {
        if (isDailyChallenge)
            // Daily goals are stored as total minutes, the inverse of the split in bindGoalPicker:
            // 1 hour and 30 minutes gives 90.
            challengeGoalDialog.viewModel.addPersonalDailyChallenge(
                binding.hourPicker.value * 60 + binding.minutePicker.value,
                isEdit
            )
        else
            challengeGoalDialog.viewModel.addPersonalMonthChallenge(binding.hourPicker.value, isEdit)
        challengeGoalDialog.dialog?.dismiss()
    }

    /**
     * Returns 0 on the last day of the month; the monthly picker raises its maximum to at least 1.
     */
    private fun getDaysLeftInMonth(): Int {
        // In a 31-day month on the 10th this returns 31 - 10 = 21.
        val calendar = Calendar.getInstance()
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * Takes the smaller of the 328 dp cap and the screen width less 16 dp per side; at one pixel
     * per dp, a 320-pixel screen gives 320 - 32 = 288.
     */
    private fun getDialogWidth() = if (maxWidth < resources.displayMetrics.run {
            widthPixels
        } - horizontalPadding * 2
    ) maxWidth else
        resources.displayMetrics.widthPixels - horizontalPadding * 2

    /**
     * Opens the sheet fully rather than at its peek height; the non-null assertion throws if no
     * view has the design_bottom_sheet id.
     */
    private fun expandSheet(dialogInterface: DialogInterface) {
        (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)!!
            .also { sheet ->
                BottomSheetBehavior.from(sheet as FrameLayout).state = BottomSheetBehavior.STATE_EXPANDED
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here because onCreate runs before onCreateDialog, whose tablet branch reads theme
        // when the screen is not wide.
        setStyle(
            STYLE_NORMAL,
            if (AppUtils.isTablet()) R.style.BaseAlertDialog else R.style.BottomSheetDialogTheme
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SelectedTimerBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (AppUtils.isTablet())
            dialog?.window?.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments nothing is bound, so the confirm button gets no click listener.
        arguments?.run {
            bindGoalPicker(getBoolean("is_daily"), getBoolean("is_edit"), getInt("default_value"))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (AppUtils.isTablet())
            AppCompatDialog(
                requireContext(), if (AppUtils.isWideScreen()) R.style.DialogChromebook else theme
            ).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
            }
        else {
            val sheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
            // The expanded state is applied each time the sheet is shown.
            sheet.setOnShowListener { expandSheet(it) }
            sheet
        }
    }
}
