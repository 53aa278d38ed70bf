/*
 * Callbacks a list uses to report item selection and switch between empty and filled views.
 */
package app.annotations;

import android.view.View;

import app.annotation2.BookRecord;

public interface ItemSelectionListener
{
   void onItemSelected(View view, int position, BookRecord noteWrapper);

   void showEmpty();

   void showContent();
}
