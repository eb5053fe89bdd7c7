package app.inject;

// Supplies a value when asked.
public interface ProviderRef {
    Object get();
}
