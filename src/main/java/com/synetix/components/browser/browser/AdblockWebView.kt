/*
 * A WebView built on the libadblockplus AdblockWebView that acts as a nested scrolling child, so a
 * scrolling parent can take part of each vertical drag, and that reports every scroll position
 * change to the PageController given at construction. All NestedScrollingChild methods delegate to
 * a single NestedScrollingChildHelper, and onTouchEvent drives them. ACTION_DOWN starts a vertical
 * nested scroll, ACTION_MOVE offers the drag to the parent before and after the web view handles
 * it, and any other action stops the nested scroll. lastTouchY and nestedYOffset carry state
 * between the events of one gesture, and ACTION_DOWN resets them.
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
class AdblockWebView(mContext: Context, pageControllerImpl: PageController) :
    org.adblockplus.libadblockplus.android.webview.AdblockWebView(mContext), NestedScrollingChild {

    private var pageController: PageController = pageControllerImpl
    /**
     * During a dispatch the helper fills this with how far this view moved in its window; index 1
     * is the vertical shift.
     */
    private val scrollOffset = IntArray(2)
    /**
     * After a pre-scroll, index 1 holds the part of dy that the parent consumed.
     */
    private val scrollConsumed = IntArray(2)
    private val nestedScrollHelper = NestedScrollingChildHelper(this)

    /**
     * The previous event's y, used to compute deltaY; lastTouchY 500 and y 480 give deltaY 20, an
     * upward drag.
     */
    private var lastTouchY = 0
    /**
     * The total shift of this view in its window since ACTION_DOWN, added to each event so the web
     * view keeps steady coordinates while the view moves.
     */
    private var nestedYOffset = 0

    init {
        // nestedScrollHelper is declared above, so it already exists when this setter reaches it.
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
        // Runs after super, so the controller sees the position the view has already applied.
        pageController.onScrollChanged(l, t, oldl, oldt)
    }

    // Shares vertical drags with the nested scrolling parent, shifting the event by what the parent consumed.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The offsets go on a copy, so the caller's event is never changed; the copy is recycled
        // before returning.
        val vEvent = MotionEvent.obtain(event)
        val action = MotionEventCompat.getActionMasked(vEvent)
        if (action == MotionEvent.ACTION_DOWN) {
            nestedYOffset = 0
        }
        // y is read before the offset is applied, so lastTouchY and deltaY stay in raw view
        // coordinates.
        val y = vEvent.y.toInt()
        // With nestedYOffset 30, a raw y of 400 reaches the web view as 430.
        vEvent.offsetLocation(0f, nestedYOffset.toFloat())

        var returnValue = false

        when (action) {
            MotionEvent.ACTION_MOVE -> {
                var deltaY = lastTouchY - y
                // The parent gets the first claim on the drag; if deltaY is 20 and it consumes 12,
                // the remaining 8 is what the web view and the later dispatch see.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1]
                    lastTouchY = y - scrollOffset[1]
                    vEvent.offsetLocation(0f, -scrollOffset[1].toFloat())
                    nestedYOffset += scrollOffset[1]
                }
                returnValue = super.onTouchEvent(vEvent)
                // Whatever is left in deltaY is offered to the parent as unconsumed distance.
                if (dispatchNestedScroll(0, scrollOffset[1], 0, deltaY, scrollOffset)) {
                    vEvent.offsetLocation(0f, scrollOffset[1].toFloat())
                    nestedYOffset += scrollOffset[1]
                    lastTouchY -= scrollOffset[1]
                }
            }
            MotionEvent.ACTION_DOWN -> {
                returnValue = super.onTouchEvent(vEvent)
                lastTouchY = y
                // Called after super, so later moves in this gesture can reach a parent that
                // accepted the vertical axis.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
            }
            else -> {
                returnValue = super.onTouchEvent(vEvent)
                // Up, cancel and secondary-pointer actions all end the nested scroll.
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
