package crashlytics.breadcrumbs;

import handlers.BreadcrumbEventHandler;

/**
 * Implementations decide what happens to the given handler; the logging one discards it.
 */
public interface BreadcrumbHandler {
    /** Registers a handler for breadcrumb events. */
    void registerHandler(BreadcrumbEventHandler handler);
}
