/*
 * A plain android.webkit.WebView that acts as a nested scrolling child and forwards every scroll
 * position change to the PageController passed in. Each NestedScrollingChild method delegates to
 * one NestedScrollingChildHelper, and onTouchEvent decides when those methods are called.
 * ACTION_DOWN resets the shift and opens a vertical nested scroll, ACTION_MOVE lets the parent
 * consume part of the drag before and after the web view scrolls, and every other action closes
 * it. lastTouchY and nestedYOffset persist across the events of one gesture.
 */
package com.synetix.components.browser.browser

import androidx.core.view.MotionEventCompat
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent

@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class WebView(mContext: Context, pageControllerImpl: PageController) : android.webkit.WebView(mContext), NestedScrollingChild {

    private var pageController: PageController = pageControllerImpl
    /**
     * Index 1 receives this view's vertical movement in its window from each dispatch.
     */
    private val scrollOffset = IntArray(2)
    /**
     * Index 1 receives the vertical distance the parent consumed during pre-scroll.
     */
    private val scrollConsumed = IntArray(2)
    private val nestedScrollHelper = NestedScrollingChildHelper(this)

    /**
     * The y of the previous event; y 300 after 310 gives deltaY 10.
     */
    private var lastTouchY = 0
    /**
     * The accumulated window shift since ACTION_DOWN, applied to every event handed to the web
     * view.
     */
    private var nestedYOffset = 0

    init {
        // This goes through the override to the helper, which is initialised earlier in
        // declaration order.
        isNestedScrollingEnabled = true
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int,
                                      offsetInWindow: IntArray?): Boolean {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    override fun hasNestedScrollingParent(): Boolean {
        return nestedScrollHelper.hasNestedScrollingParent()
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return nestedScrollHelper.isNestedScrollingEnabled()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // The controller is told after the WebView has processed the change.
        pageController.onScrollChanged(l, t, oldl, oldt)
    }

    // Shares vertical drags with the nested scrolling parent, shifting the event by what the parent consumed.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The copy absorbs the offsetLocation calls and is recycled before returning.
        val vEvent = MotionEvent.obtain(event)
        val action = MotionEventCompat.getActionMasked(vEvent)
        if (action == MotionEvent.ACTION_DOWN) {
            nestedYOffset = 0
        }
        // Read before shifting, so deltaY compares unshifted positions.
        val y = vEvent.y.toInt()
        // A nestedYOffset of 15 moves a raw y of 200 to 215.
        vEvent.offsetLocation(0f, nestedYOffset.toFloat())

        var returnValue = false

        when (action) {
            MotionEvent.ACTION_MOVE -> {
                var deltaY = lastTouchY - y
                // When the parent takes part of the drag, deltaY shrinks by that share and the
                // event shifts by the view's movement; deltaY 10 with 4 consumed leaves 6.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1]
                    lastTouchY = y - scrollOffset[1]
                    vEvent.offsetLocation(0f, -scrollOffset[1].toFloat())
                    nestedYOffset += scrollOffset[1]
                }
                returnValue = super.onTouchEvent(vEvent)
                // The leftover deltaY is passed up as unconsumed, and any resulting movement is
                // folded into the offsets.
                if (dispatchNestedScroll(0, scrollOffset[1], 0, deltaY, scrollOffset)) {
                    vEvent.offsetLocation(0f, scrollOffset[1].toFloat())
                    nestedYOffset += scrollOffset[1]
                    lastTouchY -= scrollOffset[1]
                }
            }
            MotionEvent.ACTION_DOWN -> {
                returnValue = super.onTouchEvent(vEvent)
                lastTouchY = y
                // Starts the vertical nested scroll that the move dispatches depend on.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
            }
            else -> {
                returnValue = super.onTouchEvent(vEvent)
                // Any action other than down or move, such as up or cancel, ends the nested
                // scroll.
                stopNestedScroll()
            }
        }
        vEvent.recycle()
        return returnValue
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nestedScrollHelper.isNestedScrollingEnabled = enabled
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return nestedScrollHelper.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll()
    }

}
