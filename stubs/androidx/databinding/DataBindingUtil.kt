// Stand-in for androidx.databinding's DataBindingUtil (the data-binding runtime is not served
// here). A layout maps to its binding class by name, as the generated mapper would map it:
// fragment_connect is <package>.databinding.FragmentConnectBinding, made by its static bind(View).
package androidx.databinding

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object DataBindingUtil {
    @JvmStatic
    fun <T : ViewDataBinding> setContentView(activity: Activity, layoutId: Int): T {
        activity.setContentView(layoutId)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        return bind(content.getChildAt(0), layoutId)
    }

    @JvmStatic
    fun <T : ViewDataBinding> inflate(
        inflater: LayoutInflater,
        layoutId: Int,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): T {
        val view = inflater.inflate(layoutId, parent, false)
        if (attachToParent) parent?.addView(view)
        return bind(view, layoutId)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewDataBinding> bind(root: View, layoutId: Int): T {
        val name = root.resources.getResourceEntryName(layoutId)
            .split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
        val type = Class.forName("${root.context.packageName}.databinding.${name}Binding")
        return type.getMethod("bind", View::class.java).invoke(null, root) as T
    }
}
