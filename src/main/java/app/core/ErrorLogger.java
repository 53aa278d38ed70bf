package app.core;

/**
 * Static entry point that passes a failed job and its error on to ErrorHandler.
 */
public final class ErrorLogger
{
   public static final void log(Job<?> job, Throwable error)
   {
      ErrorHandler.handle(job, error);
   }
}
