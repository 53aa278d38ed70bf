/*
 * Shows one record's issue dates and lets the user pick a date, load that issue and borrow, hold,
 * stream or download it. The record comes from the host in onAttach or from the "bundle_record"
 * argument in onCreateView, and bindRecord keeps its date keys sorted newest first. onCreateView
 * builds the presenter, shows a date carousel for magazines or a calendar for other formats, and
 * loads the newest date. Calendar picks (onDateSelected) and tag taps (onTagClick) set
 * selectedDate and reload through the presenter. The RecordViewListener callbacks hide the
 * progress bar, refresh the lists and set the loan button type, and performAction picks the action
 * from that type.
 */
package recorddetail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.binding.FragmentIssueDateBinding;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import androidx.appcompat.app.AppCompatActivity;

import es.velvitro.digcomp.R;

import app.quanerel.LoanRecord;

import io.RecordDetailPresenter;
import io.StreamCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.ui3.OnTagClickListener;

import app.lifecycle.BaseFragment;

import velvitro.reader.record.model.dao.Record;
import velvitro.reader.utils.widgets.ButtonView;

import app.calendar.AllDaysDecorator;
import app.calendar.DisabledDaysDecorator;
import app.calendar.OneDayDecorator;
import app.calendar.SelectedDayDecorator;

import app.di.ServiceLocator;

import analytics3.AnalyticsTracker;

import util.AppUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.openresource.OpenResourceManager;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

public class RecordDetailFragment extends BaseFragment implements OnDateSelectedListener, RecordViewListener, OnTagClickListener {
    private FragmentIssueDateBinding binding;
    private RecordDetailHost host;
    private RecordDetailPresenter presenter;
    /**
     * Taken from ServiceLocator at construction and later passed to OpenResourceManager for
     * streaming.
     */
    private final AnalyticsTracker tracker;

    private Record record;
    /**
     * Date keys in YYYYMMDD form, kept in reverse order so index 0 is the newest and the last
     * index is the oldest.
     */
    private List<String> dates;
    /**
     * Day currently selected in the calendar widget; onDateSelected unselects it when another day
     * is picked.
     */
    CalendarDay selectedDay;
    SelectedDayDecorator todayDecorator;
    OneDayDecorator selectedDecorator;

    /**
     * True until the first onRecordsLoaded with the carousel visible; only that call refreshes the
     * carousel and scrolls it to the end.
     */
    private boolean firstResume = true;
    private AppCompatTextView titleView;
    private OpenResourceManager streamingHelper;
    /**
     * Date key the user chose by calendar or tag; null until one is chosen, and performAction
     * relies on that.
     */
    private String selectedDate;

    public RecordDetailFragment() {
        tracker = ServiceLocator.get(AnalyticsTracker.class);
    }

    /**
     * @param record
     * Sets the record to display and updates the title.
     */
    private void bindRecord(Record record) {
        this.record = record;
        // A null genre list becomes an empty list so the size checks in setupCalendar and
        // onCreateView do not need null handling.
        dates = record.getGenres() != null ? record.getGenres() : new ArrayList<String>();
        setTitle(record.getPublisher());
        if (AppUtils.isTablet()){
            // Show the same title in the header
            if (titleView != null)
                titleView.setText(record.getPublisher());
        }
        // Keys are fixed-width YYYYMMDD strings, so a reverse string sort is also newest-first by
        // date, for example "20240301" before "20240215".
        Collections.sort(dates, Collections.reverseOrder());
    }

    @Override
    public void showNoInternetMessage() {
        throw null;
    }

    /**
     * @param calendarDay
     * @return
     * Converts a CalendarDay object to a string in YYYYMMDD format.
     */
    private String toDateKey(CalendarDay calendarDay) {

        // CalendarDay months are zero based, hence the +1; year 2024, month 1, day 5 gives "2" and
        // "5", which are padded to "20240205".
        String year = String.valueOf(calendarDay.getYear());
        String month = String.valueOf(calendarDay.getMonth() + 1);
        String day = String.valueOf(calendarDay.getDay());

        if (month.length() == 1) {
            month = "0" + month;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }
        return year + month + day;
    }

    /**
     * @param date String representing the date in YYYYMMDD format
     * @return CalendarDay object set to the specified date.
     * Parses the string date stamp into a calendar date that can be used by the calendar view.
     */
    private CalendarDay parseDay(String date) {
        // The regex strips leading zeros but keeps a lone "0"; "20240205" becomes
        // CalendarDay.from(2024, 1, 5), the month turned back to zero based. A key shorter than 8
        // characters throws StringIndexOutOfBoundsException.
        return CalendarDay.from(Integer.valueOf(date.substring(0, 4)),
                Integer.valueOf(date.substring(4, 6).replaceFirst("^0+(?!$)", "")) - 1,
                Integer.valueOf(date.substring(6, 8).replaceFirst("^0+(?!$)", "")));
    }

    /**
     * First day of the key's month, used as the lower bound of the calendar range.
     */
    private CalendarDay parseMonthStart(String date) {
        return CalendarDay.from(Integer.valueOf(date.substring(0, 4)),
                Integer.valueOf(date.substring(4, 6).replaceFirst("^0+(?!$)", "")) - 1,
                1);
    }

    public static RecordDetailFragment newInstance() {
        Bundle bundle = new Bundle();
        RecordDetailFragment fragment = new RecordDetailFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Gives the last day of the key's month, e.g. "20240210" gives 2024-02-29 in a leap year;
     * CalendarDay takes Calendar.MONTH as it is, zero based. An unparseable key falls back to today.
     */
    private CalendarDay lastDayOfMonth(String monthDate){
        CalendarDay lastDay;

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

        try {
            calendar.setTime(formatter.parse(monthDate));
            lastDay = CalendarDay.from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        } catch (ParseException e) {
            e.printStackTrace();
            lastDay = CalendarDay.today();
        }
        return lastDay;
    }

    /**
     * Sets up the calendar to display the release dates.
     * The dates are parsed from the list and configured in the calendar view.
     */
    private void setupCalendar() {
        // The calendar is shown only for non-magazine records, and it expects dates already bound
        // and sorted.
        binding.calendarView.setVisibility(View.VISIBLE);
        // Creating decorators
        selectedDecorator = new OneDayDecorator(activity);
        todayDecorator = new SelectedDayDecorator(activity);
        DisabledDaysDecorator disabledDays = new DisabledDaysDecorator(requireContext());

        binding.calendarView.setOnDateChangedListener(this);

        binding.calendarView.addDecorators(
                new AllDaysDecorator(activity),
                todayDecorator,
                selectedDecorator, disabledDays
        );

        // Add specific days to calendar
        if (dates != null && dates.size() > 0) {
            for (String day : dates) {
                // Every date key is added to the disabledDays decorator.
                disabledDays.addDay(parseDay(day));
            }

            // This local shadows the field selectedDate, so the field stays null after setup.
            String selectedDate = dates.get(0);

            // Select the first date
            if (parseDay(selectedDate).getDate().toString().equals(CalendarDay.today().getDate().toString())) {
                selectedDecorator.setSelectedDay(parseDay(selectedDate));
            } else {
                binding.calendarView.setDateSelected(parseDay(selectedDate), true);
                selectedDecorator.setSelectedDay(parseDay(selectedDate));
                selectedDay = parseDay(selectedDate);
            }
            // If the newest date falls in the current month, today is also selected in the widget.
            if (isCurrentMonth(selectedDate)) binding.calendarView.setDateSelected(CalendarDay.today(), true);

            scrollCalendarTo(selectedDate);

            // Last element after the reverse sort, so it is the oldest date.
            String lastDate = dates.get(dates.size() - 1);
            // Set range to search
            binding.calendarView.state().edit()
                    .setMaximumDate(lastDayOfMonth(selectedDate))
                    .setMinimumDate(parseMonthStart(lastDate))
                    .commit();
        }
    }

    private void onActionClick(View view) {
        performAction();
    }

    private void onSecondaryClick(View view) {
        presenter.requestPreview();
    }

    private void refreshLinks() {
        binding.copiesRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void refreshAdapter() {
        binding.magazineRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void scrollToLast() {
        binding.magazineRecyclerView.scrollToPosition(binding.magazineRecyclerView.getAdapter().getItemCount() - 1);
    }

    private void showButton() {
        binding.loanButton.setVisibility(View.VISIBLE);
    }

    private void setButtonType(int type) {
        binding.loanButton.setTypeButton(type);
    }

    private void setInfoVisible(boolean visible) {
        binding.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Each branch compares the button's current type with a ButtonView.ButtonType value, so the
     * result depends on the last setButtonType call.
     */
    private void performAction() {
        // The button type decides the action; requestBorrow and requestHold are sent with
        // selectedDate, which is null until the user picks a date or tag.
        if (binding.loanButton.getTypeButton() == ButtonView.ButtonType.LOAN.getValue()) {
            showInfo();
            presenter.requestBorrow(selectedDate);
        } else if (binding.loanButton.getTypeButton() == ButtonView.ButtonType.HOLD.getValue()) {
            showInfo();
            presenter.requestHold(selectedDate);
        } else if (binding.loanButton.getTypeButton() == ButtonView.ButtonType.ON_LOAN.getValue()) {
            showInfo();
            // Without a picked date the item id falls back to the first date, which after the
            // reverse sort is the newest date, the one loaded and shown; the id is the title key,
            // an underscore and the date, or the title key alone when there are no dates.
            String date = selectedDate != null ? record.buildTitleKey() + "_" + selectedDate
                    : dates.isEmpty() ? record.buildTitleKey() : record.buildTitleKey() + "_" + dates.get(0);
            // Streaming starts with confirm true; a false confirm is only sent again from the
            // dialog in startStreaming.
            startStreaming(date, true);
        } else if (host != null && binding.loanButton.getTypeButton() == ButtonView.ButtonType.ALREADY_HOLD.getValue()) {
            host.onAlreadyHold();
        } else if (binding.loanButton.getTypeButton() == ButtonView.ButtonType.DOWNLOAD_EPUB.getValue()) {
            presenter.onDownloadClicked();
        } else if (binding.loanButton.getTypeButton() == ButtonView.ButtonType.DOWNLOAD_PDF.getValue()) {
            presenter.onDownloadClicked();
        }

    }

    /**
     * Compares the key's one-based month with today's zero-based CalendarDay month plus one; for
     * "20240315" in March 2024 both sides are 3.
     */
    private boolean isCurrentMonth(String date) {
        CalendarDay today = CalendarDay.today();
        int year = Integer.valueOf(date.substring(0, 4));
        int month = Integer.valueOf(date.substring(4, 6).replaceFirst("^0+(?!$)", ""));
        return today.getYear() == year && today.getMonth() + 1 == month;
    }

    /**
     * Scrolls the calendar view from the current month to the month of the given date.
     *
     * @param date Date in YYYYMMDD format
     */
    private void scrollCalendarTo(String date) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

        try {
            // If parsing fails the calendar keeps the current time, the difference is 0 and the
            // view does not move.
            calendar.setTime(formatter.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar todayDate = Calendar.getInstance();
        // The month difference is (today's year − date's year) × 12 + today's month − date's
        // month; with today in March 2024 and a date in November 2023 it is 12 + 2 − 10 = 4, so
        // the loop steps back four months.
        int yearsInMonths = (todayDate.get(Calendar.YEAR) - calendar.get(Calendar.YEAR)) * 12;
        int months = todayDate.get(Calendar.MONTH) - calendar.get(Calendar.MONTH);

        int difference = yearsInMonths + months;

        // A positive difference means the date lies in the past and the view moves back; a
        // negative one moves forward; each step moves one month.
        for (int i = 0; i < Math.abs(difference); i++) {
            if (difference < 0) {
                binding.calendarView.goToNext();
            } else if (difference > 0) {
                binding.calendarView.goToPrevious();
            }
        }

        binding.calendarView.requestLayout();
    }

    private void postInfoVisible(boolean visible) {
        // The visibility change is posted to the progress bar's queue, so it runs later on the UI
        // thread, in order with other posts.
        binding.progressBar.post(() -> setInfoVisible(visible));
    }

    /**
     * @param widget
     * @param date
     * @param selected
     *
     * Invoked when the user selects an element in the calendar.
     */
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Turns the picked day into a YYYYMMDD key; selectedDay != date compares references, so
        // the same day passed as another CalendarDay object is unselected here and selected again
        // below.
        selectedDate = toDateKey(date);
        if (selectedDay != null && selectedDay != date) {
            binding.calendarView.setDateSelected(selectedDay, false);
        }
        binding.dateSelected.setText(AppUtils.formatRelativeDate(selectedDate));
        // Load new records based on the selected date in the calendar.
        presenter.loadRecord(record, selectedDate);
        postInfoVisible(true);

        // Change selection by the user.
        binding.calendarView.setDateSelected(date, true);
        selectedDecorator.setSelectedDay(date);
        // widget.invalidateDecorators() runs after the decorator changes so the new selected day is drawn.
        widget.invalidateDecorators();

        // selectedDay changes only when the widget reports a selection, even though the date is
        // set selected above in every case.
        if (selected)
            selectedDay = date;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Runs before onCreateView, so the host and any host-provided record are ready when the
        // presenter and calendar are built.
        if (getParentFragment() instanceof RecordDetailHost) {
            host = (RecordDetailHost) getParentFragment();

            // Load record if the host provides one
            if (host.getRecord() != null)
                bindRecord(host.getRecord());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            menu.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentIssueDateBinding.inflate(inflater, container, false);

        setHasOptionsMenu(true);

        if (AppUtils.isTablet()){
            titleView = binding.getRoot().findViewById(R.id.title);
        }

        // A record in the arguments is bound after the host's one, so it replaces it when both
        // exist.
        if (getArguments() != null && getArguments().containsKey("bundle_record"))
            bindRecord((Record) getArguments().getParcelable("bundle_record"));

        // Set up the presenter
        presenter = new RecordDetailPresenter(this, host, getContext());

        // Copies are shown in a two-column grid.
        binding.copiesRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The copies grid uses the adapter returned by getRelatedPresenter, which refreshLinks
        // later notifies.
        binding.copiesRecyclerView.setAdapter(presenter.getRelatedPresenter());
        binding.copiesRecyclerView.setNestedScrollingEnabled(false);

        // Magazines show the date carousel (the issue selector); all others, such as newspapers,
        // get the calendar.
        if (record != null && record.getFormat() != null && record.getFormat().isMagazine()) {
            binding.magazineRecyclerView.setVisibility(View.VISIBLE);
            binding.magazineRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            binding.magazineRecyclerView.setAdapter(presenter.getDatePresenter(this));
            binding.magazineRecyclerView.setNestedScrollingEnabled(false);
        } else {
            setupCalendar();
        }

        // The initial load uses the newest date, but selectedDate is not set, so it stays null
        // until a pick.
        if (dates != null && dates.size() > 0) {
            String date = dates.get(0);
            presenter.loadRecord(record, date);
            postInfoVisible(true);
            binding.dateSelected.setText(AppUtils.formatRelativeDate(date));
        }

        binding.loanButton.setOnClickListener(view -> onActionClick(view));
        binding.previewButton.setOnClickListener(view -> onSecondaryClick(view));

        return binding.getRoot();
    }

    @Override
    public void onRecordsLoaded() {
        // onLoadFailed is reused here only to hide the progress bar.
        onLoadFailed();

        if (binding.copiesRecyclerView != null)
            binding.copiesRecyclerView.post(() -> refreshLinks());

        if (binding.magazineRecyclerView != null && binding.magazineRecyclerView.getVisibility() == View.VISIBLE) {
            // The first load refreshes the carousel and scrolls to its last item, the scroll
            // posted 200 ms after the refresh post; later loads update the date label and notify
            // the date adapter instead.
            if (firstResume) {
                binding.magazineRecyclerView.post(() -> refreshAdapter());
                binding.magazineRecyclerView.postDelayed(() -> scrollToLast(), 200);
                firstResume = false;
            } else {
                binding.dateSelected.setText(AppUtils.formatRelativeDate(selectedDate));
                presenter.getDatePresenter(this).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadFailed() {
        postInfoVisible(false);
    }

    @Override
    public void onTagClick(String tag) {
        // The tag string is used directly as the date key for the load and for later actions.
        selectedDate = tag;
        presenter.loadRecord(record, selectedDate);
        postInfoVisible(true);
    }

    public void startStreaming(String recordItemId, Boolean confirm) {
        // The streaming helper is created on first use and reused for every later call on this
        // fragment.
        if (streamingHelper == null)
            streamingHelper = new OpenResourceManager((AppCompatActivity) requireActivity(), tracker);

        // Callbacks: onMessage shows the message through the host, onDone asks the user to confirm
        // and repeats the request with confirm false, and onResult hides the progress bar and
        // opens the returned loan.
        presenter.requestCover(recordItemId, confirm, new StreamCallback() {
            @Override
            public void onMessage(String message) {
                host.showOpenError(message);
            }

            @Override
            public void onDone() {
                // The access button reruns startStreaming with confirm false; cancel does nothing.
                showTwoChoiceDialog(R.string.ALERT_TITLE_ATTENTION, R.string.BOOKSHELF_CONFIRM_STREAMING_USING_DATA_BUNDLE,
                        R.string.BUTTON_ACCESS, () -> retryWithoutData(recordItemId),
                        R.string.REUSABLE_KEY_CANCEL, () -> { });
            }

            private void retryWithoutData(String recordItemId) {
                startStreaming(recordItemId, false);
            }

            @Override
            public void onResult(LoanRecord item) {
                onLoadFailed();
                streamingHelper.openRecord(item, false, false);
            }

        });
    }

    public void showInfo() {
        postInfoVisible(true);
    }

    /**
     * The page position is used directly as the button type value.
     */
    @Override
    public void onPageChanged(int position) {
        // Both runnables go to the same view queue, so the button is shown before its type is set.
        binding.loanButton.post(() -> showButton());
        binding.loanButton.post(() -> setButtonType(position));
    }
}
