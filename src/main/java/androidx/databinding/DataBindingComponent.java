package androidx.databinding;

/**
 * The data binding compiler generates this interface, empty when the app declares no binding
 * adapters. This build has no binding compiler, so it is written by hand.
 */
public interface DataBindingComponent {
}
