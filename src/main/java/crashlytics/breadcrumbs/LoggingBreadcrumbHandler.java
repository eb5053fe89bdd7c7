package crashlytics.breadcrumbs;

import android.util.Log;

import handlers.BreadcrumbEventHandler;

/** An implementation of {@link BreadcrumbHandler} that registers nothing and only logs that registration failed. */
public final class LoggingBreadcrumbHandler implements BreadcrumbHandler {

  /**
   * The handler is never stored or called.
   */
  @Override
  public final void registerHandler(BreadcrumbEventHandler handler) {
    // Logs only when debug logging is on for this tag.
    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
      Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
    }
  }
}
