/*
 * Empty AppGlideModule subclass, so Glide's annotation processor generates the app's Glide API.
 */
package ixbeto.secure.proxy

import com.bumptech.glide.module.AppGlideModule

class GlideModule : AppGlideModule()
