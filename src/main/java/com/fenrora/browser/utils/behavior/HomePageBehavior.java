/*
 * CoordinatorLayout behavior for LinearLayoutCompat children that adds nothing to the base
 * behavior. Its constructor lets layout XML declare it.
 */
package com.fenrora.browser.utils.behavior;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class HomePageBehavior extends CoordinatorLayout.Behavior<LinearLayoutCompat> {
    public HomePageBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
