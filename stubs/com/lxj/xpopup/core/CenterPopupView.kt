// Stand-in for XPopup's CenterPopupView (XPopup is not served here): a full-size frame that holds
// the subclass's layout (getImplLayoutId) in its centre.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout

abstract class CenterPopupView(context: Context) : FrameLayout(context) {
    abstract fun getImplLayoutId(): Int

    init {
        val body = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
        addView(body, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
