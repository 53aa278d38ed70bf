/*
 * Shows the events list held in an activity-scoped view model, renders its state, and sends
 * per-event actions to reminders or the system calendar. onCreateView wires the adapter and two
 * collectors. One applies EventsState: empty view, loading, toolbar title, items, a delayed scroll
 * and the browse button label. The other acts on a navigation value, then calls onNavigationDone.
 * Event menus use a popup, a small dialog or a bottom sheet depending on screen size, and choosing
 * a reminder goes through notification and, on Android 12 and later, exact-alarm checks before the
 * times are offered. When exact alarms are not allowed, the event is kept in pendingEvent, and a
 * broadcast receiver reopens the reminder picker once the permission state changes; onDestroy
 * unregisters that receiver.
 */
package velvitro.reader_kotlin.ui.events

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.getSystemService
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import analytics3.AnalyticsTracker
import app.common.setVisibleOrHiddenDefaulted
import app.config.AccountType
import app.ui.binding.EventsListBinding
import app.ui.list.ListDividerDecoration
import app.ui.external.BookDialog
import es.velvitro.digcomp.R
import app.calendar2.Event
import app.calendar2.ReminderTime
import velvitro.reader_kotlin.ui.commons.models.Option
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.userlists.BaseFragment
import app.userlists.CustomOptionsDialogFragment
import app.userlists.OptionsBottomSheet
import app.preferences.isTablet
import util.isWideScreen

class EventsFragment : BaseFragment() {

    /**
     * activityViewModel shares one EventsViewModel with other fragments of the same activity, so
     * its state outlives this fragment's view.
     */
    private val viewModel: EventsViewModel by activityViewModel()
    val analytics: AnalyticsTracker by inject()

    private lateinit var binding: EventsListBinding
    private lateinit var myAdapter: EventsAdapter
    /**
     * Created only by ensureExactAlarmPermission on S and later; null means nothing was
     * registered, which lets onDestroy skip unregistering.
     */
    private var alarmReceiver: BroadcastReceiver? = null
    /**
     * The last event whose reminder was requested on S or later; the receiver reads it when the
     * permission state changes. Each request overwrites it and nothing clears it.
     */
    private var pendingEvent: Event? = null
    /**
     * lazy, so requireContext is first called only when a reminder action runs, once the fragment
     * is attached.
     */
    private val notificationManager: NotificationManagerCompat by lazy { NotificationManagerCompat.from(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the fragment's layoutInflater and attaches nothing to container; the root
        // is returned at the end of this method.
        binding = EventsListBinding.inflate(layoutInflater)

        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.appBar.toolbar)

        binding.browseButton.setOnClickListener {
            viewModel.sendRequestSearch()
        }

        // Starts with no items; the eventsState collector fills it through submitItems.
        myAdapter = EventsAdapter(
            items = ArrayList(),
            context = requireContext(),
            listener = object : EventViewHolder.Listener {
                override fun onEventSelected(event: Event) {
                    viewModel.onEventSelected(event)
                }

                // isWideScreen is checked before isTablet, so a device that is both gets the
                // anchored popup menu.
                override fun onEventMenuRequested(event: Event, view: View) {
                    if (isWideScreen()) {
                        showEventMenu(event, view)
                    } else if (isTablet()) {
                        showActionsDialogSmall(event)
                    } else {
                        showActionsSheet(event)
                    }
                }
            })

        binding.list.adapter = myAdapter
        binding.list.addItemDecoration(ListDividerDecoration(requireContext()))

        // Collection is tied to the view lifecycle and paused below STARTED, so binding is only
        // touched while the view exists.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.eventsState.collect { eventsState ->
                binding.emptyList.visibility = if (eventsState.events.isEmpty()) View.VISIBLE else View.GONE
                // Every emission with no events also reports the events as cleared to the view
                // model.
                if (eventsState.events.isEmpty()) {
                    viewModel.onClearEventsSeen()
                }
                updateToolbarTitle(eventsState.customerType)
                binding.loadingView.setVisibleOrHiddenDefaulted(eventsState.loading)
                myAdapter.submitItems(eventsState.events)

                // A scrollTo of 0 means no scroll, so index 0 is never targeted this way; the 100
                // ms delay lets the list lay out the items just submitted before the smooth scroll
                // starts.
                if (eventsState.scrollTo > 0) Handler(Looper.getMainLooper()).postDelayed(
                    { scrollToHeader(eventsState) },
                    100
                )

                var label = eventsState.bookClubName

                // An empty club name falls back to the learning-experiences label, so the button
                // reads the go-to text followed by that label.
                if (label.isEmpty()) {
                    label = getString(R.string.REUSABLE_KEY_LEARNING_EXPERIENCES)
                }

                binding.browseButton.text = "${getText(R.string.REUSABLE_KEY_GO_TO)} $label"
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Whichever branch runs, including the empty else, onNavigationDone is called
            // afterwards for every emission.
            viewModel.navigationState.collect { navigationState ->
                when (val navigation = navigationState.navigation) {
                    is EventsViewModel.Navigation.LearningExperiences -> {
                        // An empty title falls back to the learning-experiences label; the url is
                        // opened as an experience with no resource id.
                        BookDialog(
                            activity = (requireActivity() as AppCompatActivity),
                            title = navigation.title.ifEmpty { getString(R.string.REUSABLE_KEY_LEARNING_EXPERIENCES) },
                            url = navigation.url,
                            resourceId = null,
                            isExperience = true
                        ).open()
                    }

                    is EventsViewModel.Navigation.SearchLearningExperiences -> {
                        // The first two direction arguments are null; from and fromEvents mark
                        // this screen as the origin of the search.
                        findNavController().navigate(
                            EventsFragmentDirections.actionSearch(
                                null,
                                null,
                                query = navigation.searchResult,
                                from = EventsFragment::class.java.name,
                                fromEvents = true
                            )
                        )
                    }

                    else -> {}
                }

                viewModel.onNavigationDone()
            }
        }

        return binding.root
    }

    /**
     * The receiver was registered on the fragment's context, so it is removed here, when the
     * fragment itself is destroyed, rather than when only its view goes.
     */
    override fun onDestroy() {
        alarmReceiver?.let {
            requireContext().unregisterReceiver(it)
        }
        super.onDestroy()
    }

    /**
     * Builds an ACTION_INSERT intent with the calendar event MIME type, so a calendar app opens a
     * prefilled new-event screen. Start and end times are added only when present, and all-day
     * comes from event.allDate.
     */
    private fun addToCalendar(event: Event) {
        val calendarIntent = Intent(Intent.ACTION_INSERT)

        calendarIntent.type = "vnd.android.cursor.item/event"
        calendarIntent.putExtra(CalendarContract.Events.TITLE, event.title)
        calendarIntent.putExtra(CalendarContract.Events.DESCRIPTION, event.details)

        event.startDateTime?.let {
            calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it.time)
        }

        event.endDateTime?.let {
            calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it.time)
        }

        calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, event.allDate)
        startActivity(calendarIntent)
    }

    /**
     * On S and later, checks canScheduleExactAlarms. If it is allowed, onGranted runs right away;
     * otherwise the settings dialog is offered and onGranted is not called, and the receiver later
     * opens a reminder picker for pendingEvent instead. Below S, onGranted runs at once.
     */
    private fun ensureExactAlarmPermission(event: Event, onGranted: (Event) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The receiver is registered once, on the first reminder request on S or later, and
            // is unregistered in onDestroy.
            if (alarmReceiver == null) {
                createAlarmReceiver()
                requireContext().registerReceiver(
                    alarmReceiver, IntentFilter(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED)
                )
            }

            // Set before the check, so the receiver knows which event to reopen after the user
            // changes the permission in settings.
            pendingEvent = event

            val alarmManager = requireContext().getSystemService<AlarmManager>() as AlarmManager

            val alarmEnabled = with(alarmManager) {
                alarmManager.canScheduleExactAlarms()
            }

            if (!alarmEnabled) {
                // Cancel runs an empty action, so the reminder flow just ends there.
                showTwoButtonDialog(
                    R.string.ALERT_TITLE_ATTENTION, R.string.EVENTS_SET_ALARM_ALERT,
                    R.string.REUSABLE_KEY_ACCEPT, {
                        val intent = Intent()
                        // ACTION_REQUEST_SCHEDULE_EXACT_ALARM opens the system page where the user
                        // can allow this app to schedule exact alarms.
                        intent.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                        startActivity(intent)
                    },
                    R.string.REUSABLE_KEY_CANCEL, {}
                )
            } else {
                onGranted(event)
            }
        } else {
            onGranted(event)
        }
    }

    /**
     * Ids 0 and 1 are the values onActionItemSelected matches on; the first label reads add or
     * edit depending on whether the event already has a reminder.
     */
    private fun buildActionOptions(event: Event) = arrayListOf(
        Option(0, reminderLabelRes(event), R.drawable.i_alarm_24),
        Option(1, R.string.EVENTS_ADD_TO_CALENDAR, R.drawable.ic_i_calendar_add_24)
    )

    @StringRes
    private fun reminderLabelRes(event: Event) = if (event.reminder == null) {
        R.string.EVENTS_ADD_REMINDER
    } else {
        R.string.EVENTS_EDIT_REMINDER
    }

    /**
     * The ids 0 to 3 line up with the branches in applyReminderChoice. selected marks the
     * current reminder so choosing it again does nothing.
     */
    private fun buildReminderOptions(event: Event) = arrayListOf(
        Option(0, R.string.EVENTS_NO_REMINDER, 0, selected = event.reminder == null),
        Option(1, R.string.EVENTS_REMINDER_10_MINUTES, 0, selected = event.reminder == ReminderTime.MIN10),
        Option(2, R.string.EVENTS_REMINDER_30_MINUTES, 0, selected = event.reminder == ReminderTime.MIN30),
        Option(3, R.string.EVENTS_REMINDER_60_MINUTES, 0, selected = event.reminder == ReminderTime.MIN60)
    )

    /**
     * For id 0, notifications must be enabled first; if they are off, only the rationale is shown
     * and no reminder dialog opens.
     */
    private fun onActionItemSelected(itemId: Int, event: Event) {
        when (itemId) {
            0 -> {
                if (!notificationManager.areNotificationsEnabled()) {
                    showPermissionRationale()
                } else {
                    ensureExactAlarmPermission(event, ::showDialogReminderTime)
                }
            }
            1 -> {
                addToCalendar(event)
            }
            2 -> {
                viewModel.onRemoveReminder(event)
            }
        }
    }

    /**
     * A new time first removes the old reminder and then adds the new one. Picking the time that
     * is already set does nothing: for an event with MIN30, id 2 arrives with selected true and is
     * skipped. Id 0 has no such guard, so it always logs and removes.
     */
    private fun applyReminderChoice(option: Option, event: Event) {
        when (option.id) {
            0 -> {
                analytics.trackEvent("EVENT_SET_REMINDER_TO_NO")
                viewModel.onRemoveReminder(event)
            }
            1 -> {
                if (!option.selected) {
                    analytics.trackEvent("EVENT_SET_REMINDER_TO_10")
                    viewModel.onRemoveReminder(event)
                    viewModel.onAddReminder(event, ReminderTime.MIN10)
                }
            }
            2 -> {
                if (!option.selected) {
                    analytics.trackEvent("EVENT_SET_REMINDER_TO_30")
                    viewModel.onRemoveReminder(event)
                    viewModel.onAddReminder(event, ReminderTime.MIN30)
                }
            }
            3 -> {
                if (!option.selected) {
                    analytics.trackEvent("EVENT_SET_REMINDER_TO_60")
                    viewModel.onRemoveReminder(event)
                    viewModel.onAddReminder(event, ReminderTime.MIN60)
                }
            }
            else -> {
            }
        }
    }

    private fun updateToolbarTitle(title: String) {
        // Compares the state's customerType text with the CORPORATE enum's toString; only an exact
        // match selects the learning-events title.
        if (title == AccountType.CORPORATE.toString()) {
            updateTitle(getString(R.string.LEARNING_EVENTS_TITLE))
        } else {
            updateTitle(getString(R.string.EVENTS_TITLE))
        }
    }

    private fun createAlarmReceiver() {
        // Reacts only to ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED, the broadcast
        // Android sends when this app's exact-alarm permission changes, and only when a
        // pendingEvent exists.
        alarmReceiver = object : BroadcastReceiver() {
            private val tag = "AlarmReceiver"
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED -> {
                        pendingEvent?.let { event ->
                            lifecycleScope.launchWhenResumed {
                                when {
                                    // Same screen-size order as onEventMenuRequested, but wide
                                    // screens get the menu-style dialog, titled add reminder.
                                    isWideScreen() -> showReminderDialogFromMenu(event)
                                    isTablet() -> showDialogReminderTime(event)
                                    else -> showReminderBottomSheet(event)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Bottom-sheet reminder picker titled add or edit; any choice dismisses it, including one that
     * changes nothing.
     */
    private fun showReminderBottomSheet(event: Event) {
        val options = buildReminderOptions(event)
        val title = getString(reminderLabelRes(event))
        val optionsSheet = OptionsBottomSheet.create(options, title)
        optionsSheet.setOnOptionSelected { option ->
            applyReminderChoice(option, event)
            optionsSheet.dismiss()
        }
        optionsSheet.show(childFragmentManager, optionsSheet.javaClass.name)
    }

    /**
     * Small reminder dialog, used on tablets and as the onGranted callback from both the action
     * list and the popup menu.
     */
    private fun showDialogReminderTime(event: Event) {
        val options = buildReminderOptions(event)
        val title = getString(reminderLabelRes(event))
        val dialog = CustomOptionsDialogFragment.newInstance(
            options = options,
            title = title,
            size = CustomOptionsDialogFragment.DialogSize.SMALL
        )
        dialog.setOptionSelectedListener { option ->
            applyReminderChoice(option, event)
            dialog.dismiss()
        }
        dialog.show(childFragmentManager, CustomOptionsDialogFragment::class.java.name)
    }

    /**
     * Bottom-sheet version of the action list; the chosen option's id goes to
     * onActionItemSelected.
     */
    private fun showActionsSheet(event: Event) {
        val actionSheet = OptionsBottomSheet.create(buildActionOptions(event))
        actionSheet.setOnOptionSelected { option ->
            onActionItemSelected(option.id, event)
            actionSheet.dismiss()
        }
        actionSheet.show(childFragmentManager, actionSheet.javaClass.name)
    }

    /**
     * Small-dialog version of the same action list, used on tablets.
     */
    private fun showActionsDialogSmall(event: Event) {
        val dialog = CustomOptionsDialogFragment.newInstance(
            options = buildActionOptions(event)
        )
        dialog.setOptionSelectedListener { option ->
            onActionItemSelected(option.id, event)
            dialog.dismiss()
        }
        dialog.show(childFragmentManager, CustomOptionsDialogFragment::class.java.name)
    }

    /**
     * Accept navigates to the permissions screen with true as its argument; no reminder is set on
     * this path.
     */
    private fun showPermissionRationale() {
        showAlertDialog(
            R.string.ALERT_TITLE_ATTENTION, R.string.EVENTS_REMINDER_ALERT,
            R.string.REUSABLE_KEY_ACCEPT,
            {
                findNavController().navigate(EventsFragmentDirections.actionToPermissions(true))
            }
        )
    }

    /**
     * Popup items are matched by menu resource ids, not by Option ids. On S and later, add
     * reminder goes through the exact-alarm check and ends in the small dialog. Below S, it opens
     * the menu dialog directly without the notification check done by onActionItemSelected. Every
     * click returns true as handled.
     */
    private fun showEventMenu(event: Event, view: View) {
        val popup = PopupMenu(requireContext(), view)
        val inflater: MenuInflater = popup.menuInflater
        inflater.inflate(R.menu.event_menu, popup.menu)

        popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.add_reminder -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        ensureExactAlarmPermission(event, ::showDialogReminderTime)
                    } else {
                        showReminderDialogFromMenu(event)
                    }
                }
                R.id.add_to_calendar -> {
                    analytics.trackEvent("EVENT_ADD_EVENT_TO_CALENDAR")
                    addToCalendar(event)
                }
            }

            true
        }

        popup.show()
    }

    private fun showReminderDialogFromMenu(event: Event) {
        val options = buildReminderOptions(event)
        val title = getString(R.string.EVENTS_ADD_REMINDER)
        val dialog = CustomOptionsDialogFragment.newInstance(
            options = options,
            title = title,
        )
        dialog.setOptionSelectedListener { option ->
            applyReminderChoice(option, event)
            dialog.dismiss()
        }
        dialog.show(childFragmentManager, CustomOptionsDialogFragment::class.java.name)
    }

    /**
     * Snaps the target item to the top of the list. For a non-header item, the header height is
     * added to the distance: with the item top 500 px below the list top and a 40 px header, super
     * gives -500, the result is -460, and the item stops 40 px down.
     */
    private fun scrollToHeader(eventsState: EventsViewModel.EventsState) {
        val smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(requireContext()) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }

            // Shift by the header height unless the target item is itself a header
            override fun calculateDtToFit(
                viewStart: Int,
                viewEnd: Int,
                boxStart: Int,
                boxEnd: Int,
                snapPreference: Int
            ): Int {
                // When events is not empty, scrollTo must be a valid index into it, or the list
                // lookup throws.
                return if (eventsState.events.isEmpty() || eventsState.events[eventsState.scrollTo].isHeader) {
                    super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference)
                } else {
                    (super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference)
                            + resources.getDimensionPixelSize(R.dimen.events_list_header_height))
                }
            }
        }
        smoothScroller.targetPosition = eventsState.scrollTo
        binding.list.layoutManager?.startSmoothScroll(smoothScroller)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the exact-alarm settings page.
        viewModel.onResumeEventsScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reports the events as seen each time a new view is created, not on every resume.
        viewModel.onEventsSeen()
    }

}
