// Stand-in for the data-binding runtime's DataBindingComponent (androidx.databinding:databinding-runtime), not the
// library: the app declares no binding-adapter instances, so the component has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
