/*
 * Polls on the main thread whether a view is viewable and reports each result to callbacks
 * registered through observe, each of which can cancel itself. Polling runs only while enabled is
 * true and at least one observer exists. Gaining the first observer or switching enabled on starts
 * a check that reschedules itself every checkInterval milliseconds. Switching off or losing the
 * last observer sends false and drops pending checks.
 */
package com.kakao.adfit.visibility

import android.os.Handler
import android.os.Looper
import android.view.View
import java.util.concurrent.CopyOnWriteArrayList

internal class ViewabilityTracker(
    private val view: View,
    private val minWidth: Int = 0,
    private val minHeight: Int = 0,
    private val minRatio: Float = 0.5f,
    private val overlayMaxAlpha: Float = Defaults.OVERLAY_MAX_ALPHA(view.context),
    private val checkInterval: Long = 500L
) {

    private val handler = Handler(Looper.getMainLooper())

    private val observers = CopyOnWriteArrayList<ViewabilityChangeObserver>()

    /**
     * Setting this only starts or stops polling when observers exist; true runs a check at once on
     * the calling thread.
     */
    var enabled: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                if (observers.isNotEmpty()) {
                    if (value) {
                        updateViewable()
                    } else {
                        stopTracking()
                    }
                }
            }
        }

    private fun isViewable(): Boolean {
        return VisibilityDetector.isViewable(hostView = view, minWidth = minWidth, minHeight = minHeight, minRatio = minRatio, overlayMaxAlpha = overlayMaxAlpha)
    }

    private fun isEligibleToView(): Boolean {
        // Only a screen that is both non-interactive and locked is ruled out; either condition
        // alone falls through to the view check.
        if (!ScreenStateChecker.isScreenInteractive(view.context) && ScreenStateChecker.isDeviceLocked(view.context)) {
            return false
        }
        return isViewable()
    }

    // Notifies all observers and re-schedules itself while tracking is enabled.
    private fun updateViewable() {
        val visible = isEligibleToView()
        observers.forEach { it.dispatch(visible) }
        if (enabled && observers.isNotEmpty()) {
            // With the default 500 ms interval this reruns about twice a second until enabled
            // turns false or the last observer leaves.
            handler.postDelayed(::updateViewable, checkInterval)
        }
    }

    private fun addObserver(observer: ViewabilityChangeObserver) {
        if (enabled && observers.isEmpty()) {
            handler.post(object: Runnable {
                override fun run() {
                    // Rechecked because enabled or the observer list may have changed before the
                    // posted task runs.
                    if (enabled && observers.isNotEmpty()) {
                        updateViewable()
                    }
                }
            })
        }
        observers.add(observer)
    }

    private fun removeObserver(observer: ViewabilityChangeObserver) {
        if (observers.isEmpty()) return
        observers.remove(observer)
        if (!enabled || observers.isEmpty()) {
            stopTracking()
        }
    }

    private fun stopTracking() {
        observers.forEach { it.dispatch(false) }
        // The handler belongs only to this tracker, so clearing all its messages drops just this
        // tracker's pending checks.
        handler.removeCallbacksAndMessages(null)
    }

    fun observe(onChange: (Boolean) -> Unit): Subscription {
        return ViewabilityChangeObserver(this, onChange).also(::addObserver)
    }

    private class ViewabilityChangeObserver(
        private val tracker: ViewabilityTracker,
        private val callback: (Boolean) -> Unit
    ): Subscription {

        private var cancelled: Boolean = false

        override fun cancel() {
            if (isCancelled()) return
            cancelled = true
            tracker.removeObserver(this)
        }

        fun isCancelled(): Boolean = cancelled

        fun dispatch(value: Boolean) {
            // After cancel, later dispatches are ignored, including the false sent by
            // stopTracking.
            if (isCancelled()) return
            callback(value)
        }
    }

}
