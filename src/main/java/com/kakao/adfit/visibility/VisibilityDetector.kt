package com.kakao.adfit.visibility

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

internal object VisibilityDetector {

    /**
     * True when the view is shown and attached, its visible part is at least minWidth x minHeight,
     * and what is left of it once the views drawn over it (alpha above overlayMaxAlpha) are taken
     * away is at least minRatio of its whole area.
     */
    fun isViewable(hostView: View, minWidth: Int, minHeight: Int, minRatio: Float, overlayMaxAlpha: Float): Boolean {
        // A hidden or detached view is never viewable, whatever its size or overlays.
        if (!hostView.isShown || !hostView.isAttachedToWindow) return false
        val visible = Rect()
        // getGlobalVisibleRect returns false when no part of the view is on screen, so the rect is
        // then not read.
        if (!hostView.getGlobalVisibleRect(visible)) return false
        if (visible.width() < minWidth || visible.height() < minHeight) return false
        // Long so that width times height cannot overflow Int. A zero-size view is not viewable,
        // which also stops 0 >= 0 from passing the ratio check.
        val area = hostView.width.toLong() * hostView.height
        if (area <= 0) return false

        val overlays = ArrayList<Rect>()
        var child: View = hostView
        var parent = hostView.parent
        while (parent is ViewGroup) {
            // Siblings after the child in drawing order are drawn over it.
            for (i in parent.indexOfChild(child) + 1 until parent.childCount) {
                val sibling = parent.getChildAt(i)
                val rect = Rect()
                // intersect clips rect to the visible part, so only the part of a sibling over the
                // tracked view is counted.
                if (sibling.isShown && sibling.alpha > overlayMaxAlpha && sibling.getGlobalVisibleRect(rect) && rect.intersect(visible)) {
                    overlays.add(rect)
                }
            }
            child = parent
            parent = parent.parent
        }
        // unionArea counts overlapping overlays once. Example: view 200x200 under a 150x200
        // overlay leaves 10000 of 40000 px, under a 0.5 ratio.
        val shown = visible.width().toLong() * visible.height() - unionArea(overlays)
        return shown >= minRatio * area
    }

    /** Area covered by the rectangles, overlaps counted once. */
    private fun unionArea(rects: List<Rect>): Long {
        // Sweep over the distinct x edges: each strip between neighbouring edges is covered by the
        // rects spanning it fully, and their y ranges are merged. No rects gives 0.
        val xs = rects.flatMap { listOf(it.left, it.right) }.distinct().sorted()
        var total = 0L
        for (i in 0 until xs.size - 1) {
            val spans = rects.filter { it.left <= xs[i] && it.right >= xs[i + 1] }
                .map { it.top to it.bottom }.sortedBy { it.first }
            var covered = 0L
            // Start with an empty run (top == bottom), so the first span adds nothing.
            var top = Int.MIN_VALUE
            var bottom = Int.MIN_VALUE
            for ((t, b) in spans) {
                // A gap closes the current run and adds its height; an overlapping span only
                // extends it.
                if (t > bottom) {
                    covered += bottom - top
                    top = t
                    bottom = b
                } else if (b > bottom) {
                    bottom = b
                }
            }
            covered += bottom - top
            total += covered * (xs[i + 1] - xs[i])
        }
        return total
    }
}
