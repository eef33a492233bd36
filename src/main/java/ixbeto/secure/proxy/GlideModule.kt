package ixbeto.secure.proxy

import g0.a_2

/**
 * Empty subclass; all behavior is inherited.
 */
class GlideModule : a_2()
