package app.inject;

// Told once when a deferred provider becomes available.
public interface ProviderListener {
    void onProvided(ProviderRef provider);
}
