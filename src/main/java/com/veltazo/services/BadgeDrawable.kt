/*
 * Nothing is drawn until setCount gives a count other than empty or "0". The circle's size and
 * position are worked out from the bounds at each draw, so the host must set bounds before the
 * badge can show.
 */
package com.veltazo.services

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.veltazo.R

/**
 * A small red circle with a count in it, drawn in the top right corner of the icon it is layered on.
 */
class BadgeDrawable(context: Context) : Drawable() {

    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.colorRed)
        style = Paint.Style.FILL
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.quantum_white_text)
        typeface = Typeface.DEFAULT_BOLD
        textAlign = Paint.Align.CENTER
        // This is 9 sp, scaled by the user's font size setting.
        textSize = 9 * context.resources.displayMetrics.scaledDensity
    }
    private val textRect = Rect()
    private var count = ""

    fun setCount(count: String) {
        this.count = count
        // This asks the host to redraw, so a new count shows on the next frame.
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        if (count.isEmpty() || count == "0") return
        val width = bounds.right - bounds.left
        val height = bounds.bottom - bounds.top
        // The radius is a quarter of the longer side, using integer halving first: 45 gives 45 / 2
        // = 22, then 11f.
        val radius = (Math.max(width, height) / 2) / 2f
        // The centre sits one pixel in from the top right corner, so bounds 48 wide with radius 12
        // put it at (35, 13).
        val centerX = width - radius - 1
        val centerY = radius + 1
        canvas.drawCircle(centerX, centerY, radius, badgePaint)
        textPaint.getTextBounds(count, 0, count.length, textRect)
        val textHeight = textRect.bottom - textRect.top
        // The paint's alignment centres the text horizontally, and adding half the glyph height
        // lowers the baseline so the digits sit about mid circle.
        canvas.drawText(count, centerX, centerY + textHeight / 2f, textPaint)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.UNKNOWN
}
