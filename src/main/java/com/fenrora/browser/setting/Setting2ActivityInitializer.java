package com.fenrora.browser.setting;

import com.fenrora.browser.setting.fragment.SettingFragment;

import i.e0.d.j_2;

/**
 * Supplies the settings fragment. Each invoke call builds a new instance.
 */
final class Setting2ActivityInitializer extends j_2<SettingFragment> implements i.e0.c.a<SettingFragment> {
    public static final Setting2ActivityInitializer INSTANCE = new Setting2ActivityInitializer();

    Setting2ActivityInitializer() {
        super(0);
    }

    @Override // i.e0.c.a
    public final SettingFragment invoke() {
        return new SettingFragment();
    }
}
