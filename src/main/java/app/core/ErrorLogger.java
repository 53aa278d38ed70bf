package app.core;

import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.Job;

/**
 * Static entry point that passes a failed job and its error on to the coroutine exception handling.
 */
public final class ErrorLogger
{
   public static final void log(Job job, Throwable error)
   {
      CoroutineExceptionHandlerKt.handleCoroutineException(job, error);
   }
}
