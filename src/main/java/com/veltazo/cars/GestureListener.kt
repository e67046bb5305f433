/*
 * A gesture listener that reports every down, double tap and confirmed single tap as consumed by
 * returning true, and does nothing else.
 */
package com.veltazo.cars

import android.view.GestureDetector
import android.view.MotionEvent

private class GestureListener(): GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return true
    }
}
