package com.kakao.adfit.visibility

import android.content.Context

/**
 * Tuning values for the visibility checks, each read through a function that takes a Context.
 */
internal object Defaults {

    /**
     * A view drawn over the tracked view hides it only when its alpha is above this value, so a
     * nearly transparent overlay does not count.
     */
    @Suppress("FunctionName", "UNUSED_PARAMETER")
    fun OVERLAY_MAX_ALPHA(context: Context): Float = 0.1f
}
