package com.kakao.adfit.visibility

/**
 * Handle returned by ViewabilityTracker.observe; cancel stops the callbacks to that observer.
 */
internal interface Subscription {
    /**
     * Once this returns, that observer receives no further values.
     */
    fun cancel()
}
