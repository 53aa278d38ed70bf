/*
 * Stateless ChildrenFunction that casts each item to ReaderNode and returns all its children from
 * ChildrenHelper; callers can share the static instance.
 */
package app.tree;

import app.reader.model.ReaderNode;

import app.audioplayer.AudioPlayerFragment.ChildrenFunction;

class AllChildrenExtractor implements ChildrenFunction
{
   public static final AllChildrenExtractor instance;
   
   static
   {
      instance = new AllChildrenExtractor();
   }


   public AllChildrenExtractor()
   {
   }


   @Override
   public Iterable getChildren(Object item)
   {
      return ChildrenHelper.getAllChildren((ReaderNode) item);
   }
}
