/* Stand-in for androidx.viewbinding.ViewBinding (no registry serves androidx viewbinding): what generated bindings implement. */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
