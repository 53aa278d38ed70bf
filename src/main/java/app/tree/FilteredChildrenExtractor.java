/*
 * ChildrenFunction that casts each item to ReaderItem and returns ChildrenHelper's filtered
 * children, passing along the flag fixed at construction.
 */
package app.tree;

import app.reader.model.ReaderItem;

import app.audioplayer.AudioPlayerFragment.ChildrenFunction;

class FilteredChildrenExtractor implements ChildrenFunction
{
   private final boolean flag;


   public FilteredChildrenExtractor(boolean flag)
   {
      this.flag = flag;
   }


   @Override
   public Iterable getChildren(Object item)
   {
      return ChildrenHelper.getFilteredChildren(flag, (ReaderItem) item);
   }
}
