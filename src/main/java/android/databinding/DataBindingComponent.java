package android.databinding;

/**
 * What the data-binding compiler generates for an app whose layouts use no binding adapters: an
 * empty component. Hand-written here, as the layouts are plain.
 */
public interface DataBindingComponent {
}
