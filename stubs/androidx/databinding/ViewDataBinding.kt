// Stand-in for androidx.databinding's ViewDataBinding (the data-binding runtime is not served
// here): the base of the binding classes in ixbeto.secure.proxy.databinding.
package androidx.databinding

import android.view.View
import androidx.lifecycle.LifecycleOwner

abstract class ViewDataBinding(val root: View) {
    /** The owner whose lifecycle the layout's LiveData would follow. */
    var lifecycleOwner: LifecycleOwner? = null

    /** Lets go of the owner; the views stay as they are. */
    fun unbind() {
        lifecycleOwner = null
    }
}
