/*
 * Tests the theme choice on the settings screen. Picking dark recolours the title text at once,
 * stores the mode in the app's data manager, and is restored when the screen opens again. Under
 * the night qualifier, the system choice follows the device's night mode.
 */
package com.fenrora.browser.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenrora.browser.BlackFyreApp;
import com.fenrora.browser.R;
import com.fenrora.browser.ThemeMode;
import com.fenrora.browser.setting.fragment.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class Setting2ActivityTest {

    private static Setting2Activity open() {
        // Each call builds and sets up a new activity, so reopening reads the saved mode afresh.
        return Robolectric.buildActivity(Setting2Activity.class, new Intent(RuntimeEnvironment.getApplication(), Setting2Activity.class)).setup().get();
    }

    private static int titleColor(Setting2Activity activity) {
        return ((TextView) activity.findViewById(R.id.base_title_title_text)).getCurrentTextColor();
    }

    @Test
    public void choosingDarkRecoloursTitleAndIsKept() {
        Setting2Activity activity = open();
        // The title bar shows the settings title, and the content area holds a SettingFragment.
        assertEquals(activity.getString(R.string.setting_title), ((TextView) activity.findViewById(R.id.base_title_title_text)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.setting_content) instanceof SettingFragment);

        activity.findViewById(R.id.setting_theme_dark).performClick();
        assertEquals(ContextCompat.getColor(activity, R.color.dark_text), titleColor(activity));
        // The stored value is ThemeMode.DARK's value, which outlasts this activity.
        assertEquals(ThemeMode.DARK.getValue(), ((BlackFyreApp) activity.getApplication()).dataManager.getThemeMode());
        Setting2Activity reopened = open();
        assertTrue(((RadioButton) reopened.findViewById(R.id.setting_theme_dark)).isChecked());
        assertEquals(ContextCompat.getColor(activity, R.color.dark_text), titleColor(reopened));

        // Back on the first instance, still alive beside the reopened one, finishes it.
        activity.findViewById(R.id.base_title_back_image).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "night")
    public void systemFollowsNightMode() {
        Setting2Activity activity = open();
        activity.findViewById(R.id.setting_theme_light).performClick();
        // Under night, light still gives light text, so the switch to dark text on system comes
        // from the device's night setting.
        assertEquals(ContextCompat.getColor(activity, R.color.light_text), titleColor(activity));
        activity.findViewById(R.id.setting_theme_system).performClick();
        assertEquals(ContextCompat.getColor(activity, R.color.dark_text), titleColor(activity));
    }
}
