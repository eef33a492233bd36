// Stand-in for the outside SDK that App sets up before anything else (its maker's code is not
// available here). The app only initialises it, so the stand-in has nothing to do.
package sdk

import android.content.Context

class SdkManager private constructor() {
    fun init(context: Context) = Unit

    fun setup() = Unit

    companion object {
        private val instance = SdkManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
