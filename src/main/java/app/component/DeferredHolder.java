package app.component;

import app.inject.ProviderListener;
import app.inject.ProviderRef;

/**
 * A provider that arrives later. Until UiTaskRunner case 3 hands it over, get() gives null; the
 * listener is told once when it arrives.
 */
public final class DeferredHolder implements ProviderRef {
    public static final ProviderRef EMPTY_PROVIDER = () -> null;

    public ProviderListener listener;
    public volatile ProviderRef provider = EMPTY_PROVIDER;

    public DeferredHolder(ProviderListener listener) {
        this.listener = listener;
    }

    @Override
    public Object get() {
        return provider.get();
    }
}
