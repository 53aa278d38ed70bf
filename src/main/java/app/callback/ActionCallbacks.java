/*
 * Six no-argument callbacks for load, eject, back, cancel, open and jump.
 */
package app.callback;

public interface ActionCallbacks
{
   void onLoad();
   void onEject();
   void onBack();
   void onCancel();
   void onOpen();
   void onJump();
}
