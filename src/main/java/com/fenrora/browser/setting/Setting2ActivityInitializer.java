/*
 * Shared zero-argument Kotlin function that returns a new SettingFragment on every call. It serves
 * as Setting2Activity's lazy initializer.
 */
package com.fenrora.browser.setting;

import com.fenrora.browser.setting.fragment.SettingFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class Setting2ActivityInitializer extends Lambda<SettingFragment> implements Function0<SettingFragment> {
    public static final Setting2ActivityInitializer INSTANCE = new Setting2ActivityInitializer();

    Setting2ActivityInitializer() {
        super(0);
    }

    @Override
    public final SettingFragment invoke() {
        return new SettingFragment();
    }
}
