package app.component;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.inject.ProviderRef;

/**
 * A set of values from providers, resolved on first get(). Providers added before that are
 * queued; later ones are resolved at once (UiTaskRunner case 4).
 */
public final class DeferredListHolder {
    public Set<Object> values;
    public final Set<ProviderRef> providers;

    public DeferredListHolder(Collection<ProviderRef> providers) {
        this.providers = new HashSet<>(providers);
    }

    public synchronized Set<Object> get() {
        if (values == null) {
            values = new HashSet<>();
            for (ProviderRef provider : providers) {
                values.add(provider.get());
            }
            providers.clear();
        }
        return Collections.unmodifiableSet(values);
    }
}
