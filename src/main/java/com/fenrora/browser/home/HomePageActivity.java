/*
 * Activity that only inflates the home page layout on creation, leaving everything else to
 * BaseActivity.
 */
package com.fenrora.browser.home;

import android.os.Bundle;

import com.fenrora.browser.R;
import com.fenrora.browser.base.BaseActivity;

public final class HomePageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home_page);
    }
}
