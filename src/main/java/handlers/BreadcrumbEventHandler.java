package handlers;

// Receives breadcrumb events (short log lines kept for crash reports).
public interface BreadcrumbEventHandler {
    void handleBreadcrumb(String breadcrumb);
}
