// Replacement for the data binding runtime (not served here): the component type the bindings pass on.
// This app sets no component, so it is always null.
package androidx.databinding;

public interface DataBindingComponent {
}
