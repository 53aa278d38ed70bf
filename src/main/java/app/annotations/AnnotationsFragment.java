/*
 * Shows a tab strip over a ViewPager2 whose pages come from ReaderPagerAdapter, with tab titles
 * from the adapter and colors from a ReaderTheme. onAttach casts the host activity to HoldsView
 * and onCreateView inflates the binding. onViewCreated reads the title argument, registers the
 * page callback and applies the theme, and onStart then builds the adapter and links tabs to
 * pages. Selecting the third page (index 2) for a book whose format is not EPUB opens a dialog
 * that sends the pager back to index 1. Each time the fragment is shown again, title and theme are
 * re-applied and the adapter is resumed.
 */
package app.annotations;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import app.lifecycle.BaseFragment;
import app.reader.settings2.ReaderTheme;
import app.reader.tabs.ReaderPagerAdapter;
import app.ui.binding.AnnotationsAndBookmarksBinding;
import app.view.contract.HoldsView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import toc.BookFormat;

public class AnnotationsFragment extends BaseFragment
{
   /**
    * Set from the "book_title" argument in onViewCreated and used as the toolbar title each time
    * the fragment is shown again.
    */
   String bookTitle;
   HoldsView host;
   private ReaderPagerAdapter pagerAdapter;
   private AnnotationsAndBookmarksBinding binding;
   private Menu menu;
   /**
    * Null until setTheme stores one; both coloring methods do nothing while it is null.
    */
   private ReaderTheme theme;

   private void applyTheme()
   {
      if (theme != null)
      {
         applyToolbarColors();
         // Color.parseColor throws IllegalArgumentException if a theme string is not a color it
         // can parse, such as "#RRGGBB".
         binding.container.setBackgroundColor(Color.parseColor(theme.getBkgHtml(requireContext())));
         binding.tabUnselected.setBackgroundColor(Color.parseColor(theme.getDividerText(requireContext())));
         // Unselected tabs get the subtitle-3 color and the selected tab the subtitle-2 color,
         // which the indicator on the next line also uses.
         binding.tabLayout.setTabTextColors(Color.parseColor(theme.getSubtitle3Text(requireContext())), Color.parseColor(theme.getSubtitle2Text(requireContext())));
         binding.tabLayout.setSelectedTabIndicatorColor(Color.parseColor(theme.getSubtitle2Text(requireContext())));
      }
   }

   private void applyToolbarColors()
   {
      if (theme != null)
      {
         setActionBarColorValue(Color.parseColor(theme.getBkgHtml(requireContext())));
         setTitleColor(Color.parseColor(theme.getAppTextColor(requireContext())));
         activity.tintBackIcon(Color.parseColor(theme.getIconTintText(requireContext())));
         if (menu != null && menu.getItem(0) != null)
            menu.getItem(0).getIcon().setColorFilter(Color.parseColor(theme.getIconTintText(requireContext())), PorterDuff.Mode.SRC_IN);
      }
   }

   private void configureTab(TabLayout.Tab tab,int position)
   {
      // TabLayoutMediator calls this for each tab with the page index, so tab titles follow the
      // adapter's page order.
      tab.setText(pagerAdapter.getTabTitle(requireContext(),position));
   }

   private void setupPager()
   {
      binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
      {
         @Override
         public void onPageSelected(int position)
         {
            if (pagerAdapter != null)
            {
               // The adapter is paused on every selection, including the blocked one, before the
               // page change is handled.
               pagerAdapter.onPause();
            }
            // Notes are only available for EPUB books
            if (host.getPresenter() != BookFormat.EPUB && position == 2)
            {
               // This branch skips the superclass call. For example, a non-EPUB book moved from
               // tab 1 to tab 2 goes back to tab 1 once the dialog is accepted.
               showConfirmDialog(es.velvitro.digcomp.R.string.MENU_SETTINGS_INFO_LABEL, es.velvitro.digcomp.R.string.ERROR_NOTES_NOT_AVAILABLE, es.velvitro.digcomp.R.string.REUSABLE_KEY_ACCEPT, this::selectSecondPage);
            }
            else
            {
               super.onPageSelected(position);
            }
         }


         @Override
         public void onPageScrollStateChanged(int state)
         {
            super.onPageScrollStateChanged(state);
         }

         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
         {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
         }

         private void selectSecondPage()
         {
            binding.viewPager.setCurrentItem(1);
         }

      });
   }

   /**
    * The title is stored under "book_title", the key onViewCreated reads back.
    */
   public static AnnotationsFragment newInstance(String title, boolean enableNotes)
   {
      AnnotationsFragment fragment = new AnnotationsFragment();
      Bundle args = new Bundle();
      args.putString("book_title", title);
      fragment.setArguments(args);
      return fragment;
   }


   @Override
   public void onAttach(Context context)
   {
      super.onAttach(context);
      // Throws ClassCastException unless the hosting activity implements HoldsView; host supplies
      // the book format checked on page selection.
      host = (HoldsView) context;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      // Not attached to container here, since the framework adds the returned root view itself.
      binding = AnnotationsAndBookmarksBinding.inflate(inflater, container, false);
      return binding.getRoot();
   }


   public boolean isContentVisible()
   {
      // Reads the binding, so it works only after onCreateView.
      return binding.getRoot().getVisibility() == View.VISIBLE;
   }

   public void setTheme(ReaderTheme theme)
   {
      this.theme = theme;
      // Throws NullPointerException if called before onStart has built the pager adapter.
      pagerAdapter.setListener(theme);
      if (binding.tabLayout != null)
         applyTheme();
   }

   @Override
   public void onHiddenChanged(boolean hidden)
   {
      super.onHiddenChanged(hidden);
      if (!hidden)
      {
         setTitle(bookTitle);
         applyTheme();
         pagerAdapter.applyListener();
         // Pairs with the onPause call made in the page callback.
         pagerAdapter.onResume();
      }
   }

   @Override
   public void onStart()
   {
      super.onStart();
      // The adapter is built here, so onHiddenChanged and setTheme depend on onStart having run
      // first.
      pagerAdapter = new ReaderPagerAdapter(getChildFragmentManager(), getLifecycle(), theme);
      // A new adapter and mediator are made on each onStart, built with whatever theme setTheme
      // stored before, possibly null.
      binding.viewPager.setAdapter(pagerAdapter);
      // attach() makes one tab per adapter page, keeps tab and page selection in step and calls
      // configureTab for the titles.
      new TabLayoutMediator(binding.tabLayout, binding.viewPager, this::configureTab).attach();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);
      Bundle args = getArguments();
      if (args != null)
      {
         String title = args.getString("book_title");
         // A missing title leaves bookTitle unchanged.
         if (title != null)
         {
            bookTitle = title;
         }
      }

      // Runs before onStart creates the adapter; the callback checks pagerAdapter for null for this
      // reason.
      setupPager();
      // With no theme set yet this does nothing; setTheme applies it later.
      applyTheme();
   }
}
