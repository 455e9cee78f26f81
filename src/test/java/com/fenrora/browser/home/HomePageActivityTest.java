/*
 * Checks that the launcher intent targets HomePageActivity and that, once the activity is set up,
 * the first child of the coordinator layout at the root of its content carries a HomePageBehavior.
 */
package com.fenrora.browser.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fenrora.browser.utils.behavior.HomePageBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Test
    public void launcherOpensHomePageWithItsBehavior() {
        Context app = RuntimeEnvironment.getApplication();
        // Built from the manifest's launcher entry for this package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomePageActivity.class.getName(), launch.getComponent().getClassName());
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class, launch).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The casts expect the content's root to be a CoordinatorLayout; any other root fails with
        // a ClassCastException.
        CoordinatorLayout coordinator = (CoordinatorLayout) content.getChildAt(0);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) coordinator.getChildAt(0).getLayoutParams();
        assertTrue(params.getBehavior() instanceof HomePageBehavior);
    }
}
