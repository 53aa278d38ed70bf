/*
 * Timber tree that passes the tag and message of every log call whose priority is neither VERBOSE
 * nor DEBUG to Logger.log, without the throwable.
 */
package app.logging;

import android.util.Log;

import app.crashreport.Logger;
import timber.log.Timber;

public class TimberLogTree extends Timber.Tree {


  @Override protected void log(int priority, String tag, String message, Throwable t) {
    if (!(priority == Log.VERBOSE || priority == Log.DEBUG)) {
      Logger.log(tag, message);
    }
  }

}
