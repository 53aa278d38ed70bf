/*
 * Lists bookmarks or notes, chosen by a filter type in the arguments, in a RecyclerView fed by the
 * BookmarksAdapter that the NoteListAdapter presenter supplies. The presenter is built in
 * onCreateView and loads items in onViewCreated, and again on each show when the filter is 0. As
 * an ItemSelectionListener the fragment swaps list and empty view and receives item selections. A
 * selection opens a bottom sheet: option 0 opens the note edit popup, whose save returns through
 * onNoteSaved, and other options remove the record. Theme colors reach list, empty state and
 * toolbar.
 */
package app.annotations;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;

import annotation.NoteEditPopup;
import annotation.NoteEditPopup.OnNoteSaveListener;

import app.annotation2.BookRecord;
import app.bookmarks.ui.BookmarksAdapter;
import kotlin.Unit;
import app.lifecycle.BaseFragment;
import app.reader.settings2.ReaderTheme;
import app.ui.binding.AnnotationsLayoutBinding;
import app.userlists.OptionsBottomSheet;
import app.view.contract.HoldsView;

import androidx.appcompat.app.AppCompatActivity;

import notes.NoteListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import velvitro.reader_kotlin.ui.commons.models.Option;

import toc.BookFormat;

import androidx.recyclerview.widget.LinearLayoutManager;

public class BookmarksFragment extends BaseFragment implements ItemSelectionListener, OnNoteSaveListener
{
   /**
    * Adapter index of the last selected item; set in onItemSelected and reset to -1 once
    * removeBookmark has run.
    */
   private int selectedPosition;
   private Menu menu;
   HoldsView host;
   private AnnotationsLayoutBinding binding;
   /**
    * Stays -1 until onViewCreated reads the fragment arguments; the arguments default to 0 when the key is
    * missing.
    */
   private int filterType = -1;
   private NoteListAdapter presenter;
   private OptionsBottomSheet optionsDialog;
   BookmarksAdapter adapter;
   private NoteEditPopup optionsPopup;
   /**
    * Record chosen in onItemSelected; deleteSelected dereferences it, so it must be set first, and
    * removeBookmark sets it back to null.
    */
   private BookRecord selectedBookmark;
   private ReaderTheme theme;
   /**
    * onOptionSelected branches on the id, not the list position: id 0 runs deleteSelected, which
    * opens the edit popup, and id 1 runs removeBookmark.
    */
   private final ArrayList<Option> options = new ArrayList<>(
           Arrays.asList(new Option(0, es.velvitro.digcomp.R.string.READER_EDIT_NOTE, es.velvitro.digcomp.R.drawable.i_edit_24, false, null, false, null),
                   new Option(1, es.velvitro.digcomp.R.string.REUSABLE_KEY_DELETE, es.velvitro.digcomp.R.drawable.i_delete_24, false, null, false, null)));


   /**
    * Does nothing until a theme is set; needs adapter and binding, so it only works after onCreateView has
    * run.
    */
   private void applyThemeColors(Context context)
   {
      if (theme != null)
      {
         // The adapter is themed first, so list rows are recolored along with the background.
         adapter.applyTheme(theme, context);
         binding.layout.setBackgroundColor(Color.parseColor(theme.getBkgHtml(context)));
         binding.emptyList.tvMessage.setTextColor(Color.parseColor(theme.getBody2Text(context)));
         // SRC_IN tints each of the four empty-state images with its own theme color while keeping
         // the image's alpha.
         binding.emptyList.ivSection1.setColorFilter(Color.parseColor(theme.getEmptySection1Text(context)), PorterDuff.Mode.SRC_IN);
         binding.emptyList.ivSection2.setColorFilter(Color.parseColor(theme.getEmptySection2Text(context)), PorterDuff.Mode.SRC_IN);
         binding.emptyList.ivSection3.setColorFilter(Color.parseColor(theme.getEmptySection3Text(context)), PorterDuff.Mode.SRC_IN);
         binding.emptyList.ivSection4.setColorFilter(Color.parseColor(theme.getEmptySection4Text(context)), PorterDuff.Mode.SRC_IN);
         applyToolbarColors();
      }
   }


   /**
    * Also runs from onCreateOptionsMenu, where the menu has just been inflated, so item 0 can be tinted.
    */
   private void applyToolbarColors()
   {
      if (theme != null)
      {
         this.setActionBarColorValue(Color.parseColor(theme.getBkgHtml(requireContext())));
         this.setTitleColor(Color.parseColor(theme.getAppTextColor(requireContext())));
         this.activity.tintBackIcon(Color.parseColor(theme.getIconTintText(requireContext())));
         // menu stays null until onCreateOptionsMenu stores it, so earlier calls from setTheme or
         // onViewCreated skip the icon tint.
         if (menu != null && menu.getItem(0) != null)
            menu.getItem(0).getIcon().setColorFilter(Color.parseColor(theme.getIconTintText(requireContext())), PorterDuff.Mode.SRC_IN);
      }
   }


   private void setupRecycler()
   {
      // Builds a vertical linear list; the adapter must already have come from the presenter,
      // which onCreateView does before calling this.
      binding.bookmarksList.setLayoutManager(new LinearLayoutManager(activity));
      binding.bookmarksList.setAdapter(adapter);
      binding.bookmarksList.setItemAnimator(new DefaultItemAnimator());
   }


   private void onPopupDismissed()
   {
      // Restores the bars that deleteSelected hid while the popup was open.
      activity.showActionBar();
      activity.showBottomBar();
   }

   private void reloadBookmarks()
   {
      // Runs through post from loadItems.
      presenter.refreshItems();
   }

   // Option 0 edits the selected note, any other option deletes it
   private Unit onOptionSelected(Option option)
   {
      if (option.getId() == 0)
         deleteSelected();
      else
         removeBookmark();
      // The sheet is dismissed after either action.
      optionsDialog.dismiss();
      return null;
   }


   private void showOptionsDialog()
   {
      // A new sheet with the same two options is built on every selection and replaces the
      // previous reference.
      optionsDialog = OptionsBottomSheet.Companion.create(options, "", 0, 0);
      optionsDialog.setOnOptionSelected(this::onOptionSelected);
      optionsDialog.show(getParentFragmentManager(), null);
   }


   /**
    * filterType 1 selects the notes messages in onViewCreated, any other value the bookmarks
    * message, and only 0 reloads when the fragment is shown again.
    */
   public static BookmarksFragment newInstance(int filterType)
   {
      BookmarksFragment fragment = new BookmarksFragment();
      Bundle args = new Bundle();
      args.putInt("key_filter_annotations_bookmarks", filterType);
      // The filter type travels in the arguments bundle and is read back in onViewCreated.
      fragment.setArguments(args);
      return fragment;
   }


   public BookmarksFragment()
   {
      super(false);
   }


   @Override
   public void onAttach(Context context)
   {
      super.onAttach(context);
      host = (HoldsView) context;
   }


   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
   {
      // Kept so that applyToolbarColors can tint item 0 of this menu now and on later theme
      // changes.
      this.menu = menu;
      inflater.inflate(es.velvitro.digcomp.R.menu.bookmark_menu, menu);
      super.onCreateOptionsMenu(menu, inflater);
      applyToolbarColors();
   }


   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      binding = AnnotationsLayoutBinding.inflate(inflater, container, false);
      // The presenter is built here, so code that runs earlier, such as onHiddenChanged, must not touch
      // presenter or adapter.
      presenter = new NoteListAdapter(host, this, requireContext());
      // The list adapter comes from the presenter, so presenter and list work on the same adapter.
      adapter = presenter.getAdapter(false);
      // Throws ClassCastException unless the hosting activity is an AppCompatActivity.
      adapter.setActivity((AppCompatActivity) getActivity());
      setupRecycler();
      // Created once per view with this fragment as its save listener; closing it runs
      // onPopupDismissed.
      optionsPopup = new NoteEditPopup(activity, this);
      optionsPopup.setOnDismissListener(this::onPopupDismissed);

      return binding.getRoot();
   }


   @Override
   public void showContent()
   {
      // After this or showEmpty, exactly one of the list and the empty view is visible.
      binding.bookmarksList.setVisibility(View.VISIBLE);
      binding.emptyList.getRoot().setVisibility(View.GONE);
   }

   public void updateAdapterState()
   {
      // Before onCreateView adapter is null and nothing happens.
      if (adapter != null)
         adapter.setEditMode(true);
   }

   @Override
   public void onHiddenChanged(boolean hidden)
   {
      // Reloads only for filter 0; before onViewCreated filterType is still -1, so an early call
      // loads nothing.
      if (!hidden && filterType == 0)
         loadItems();
      super.onHiddenChanged(hidden);
   }

   @Override
   public void showEmpty()
   {
      binding.bookmarksList.setVisibility(View.GONE);
      binding.emptyList.getRoot().setVisibility(View.VISIBLE);
   }


   @Override
   public void onItemSelected(View anchor, int position, BookRecord note)
   {
      // Position and record are stored because the option handlers, the edit popup and onNoteSaved
      // read these fields, not parameters.
      selectedPosition = position;
      selectedBookmark = note;
      runOnUiThread(this::showOptionsDialog);
   }


   public void deleteSelected()
   {
      // The popup gets the stored record's getPublisher and getCover values plus the current
      // theme; the bars stay hidden until its dismiss listener restores them.
      optionsPopup.show(requireContext(), selectedBookmark.getPublisher(), selectedBookmark.getCover(), theme);
      activity.hideActionBar();
      activity.hideBottomBar();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      // Any toolbar item tap first clears the list selection.
      clearSelection();
      return super.onOptionsItemSelected(item);
   }

   public void removeBookmark()
   {
      presenter.onItemRemove(selectedPosition, selectedBookmark);
      // After removal the selection is cleared, so a later onNoteSaved would pass -1 and null.
      selectedPosition = -1;
      selectedBookmark = null;

   }


   @Override
   public void onNoteSaved(String newNote)
   {
      // Applies the edited text to the record and position chosen in onItemSelected.
      presenter.onItemNoteChanged(selectedPosition, selectedBookmark, newNote);

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);
      Bundle args = getArguments();
      if (args != null)
      {
         // A missing key reads as 0. Example: 1 with an EPUB header shows the no-notes text, 1
         // with any other header shows notes-not-available, and 0 or any other value shows
         // no-bookmarks.
         filterType = args.getInt("key_filter_annotations_bookmarks", 0);
         // The EPUB check needs the presenter from onCreateView; without it the "not available" text is
         // shown.
         if (filterType == 1 && presenter != null && presenter.getHeader() == BookFormat.EPUB)
         {
            binding.emptyList.tvMessage.setText(getString(es.velvitro.digcomp.R.string.EREADER_NO_NOTES));
         }
         else if (filterType == 1)
         {
            binding.emptyList.tvMessage.setText(getString(es.velvitro.digcomp.R.string.ERROR_NOTES_NOT_AVAILABLE));
         }
         else
         {
            binding.emptyList.tvMessage.setText(getString(es.velvitro.digcomp.R.string.EREADER_NO_BOOKMARKS));
         }

         // Items load here only when arguments exist; with none, filterType stays -1 and nothing
         // loads.
         loadItems();
      }
      // Theming runs whether or not arguments were present.
      applyThemeColors(requireContext());
   }



   public void loadItems()
   {
      // Needs the presenter built in onCreateView.
      presenter.loadItems(filterType);
      if (binding.bookmarksList.getAdapter() != null)
      {
         // post queues the refresh on the list view's message queue, so it runs after the current
         // UI work, not inside this call.
         binding.bookmarksList.post(this::reloadBookmarks);
      }
   }
   @Override
   public void onStart()
   {
      super.onStart();
      // The options menu appears only between onStart and onStop.
      setHasOptionsMenu(true);
   }

   @Override
   public void onStop()
   {
      super.onStop();
      setHasOptionsMenu(false);
   }

   public void clearSelection()
   {
      // Skips the adapter call when the list is empty.
      if (adapter.getItemCount() > 0)
         adapter.clearSelection();
   }

   public void setTheme(ReaderTheme theme)
   {
      this.theme = theme;
      // Without an adapter the theme is only stored, and onViewCreated applies it once the view
      // exists.
      if (adapter != null)
         applyThemeColors(getContext());
   }
}
