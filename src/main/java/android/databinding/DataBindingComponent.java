package android.databinding;

/**
 * The binding component that data binding generates per app. This app has no binding adapters, so
 * it declares no getters.
 */
public interface DataBindingComponent {
}
