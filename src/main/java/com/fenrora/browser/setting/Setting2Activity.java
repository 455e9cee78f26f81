/*
 * Settings screen. onCreate inflates the layout, then initViews makes the back button finish the
 * activity, sets the title and adds a lazily created SettingFragment into the setting_content
 * container. Views are fetched through findCachedView, which remembers each findViewById result by
 * id. setThemeMode picks a light or dark theme from a ThemeMode value and then recolors the title
 * bar from that theme's attributes.
 */
package com.fenrora.browser.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.fenrora.browser.R;
import com.fenrora.browser.ThemeMode;
import com.fenrora.browser.base.BaseActivity;
import com.fenrora.browser.data.DataRepository;
import com.fenrora.browser.setting.fragment.SettingFragment;
import com.fenrora.browser.utils.AttrUtils;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.HashMap;

import kotlinx.coroutines.CoroutineScope;

/**
 * 设置中心
 * 用于显示设置选项的页面
 */
public final class Setting2Activity extends BaseActivity {

    private HashMap<Integer, View> viewCache;
    /**
     * The fragment is created by Setting2ActivityInitializer on the first getContentFragment call,
     * and the same instance is returned afterwards.
     */
    private final Lazy<SettingFragment> contentFragment = LazyKt.lazy(Setting2ActivityInitializer.INSTANCE);

    private SettingFragment getContentFragment() {
        return this.contentFragment.getValue();
    }

    private void initViews() {
        findCachedView(R.id.base_title_back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Setting2Activity.this.finish();
            }
        });
        AppCompatTextView titleText = (AppCompatTextView) findCachedView(R.id.base_title_title_text);
        titleText.setText(getContext().getString(R.string.setting_title));
        // Uses add rather than replace, so it relies on being run once per onCreate.
        getSupportFragmentManager().beginTransaction().add(R.id.setting_content, getContentFragment()).commit();
    }

    private void applyTheme(boolean isLight) {
        if (!isLight) {
            getContext().setTheme(R.style.BlackFyre_AppTheme_Dark);
        } else {
            getContext().setTheme(R.style.BlackFyre_AppTheme_Light);
        }
        updateTheme(getContext(), getActivity(), isLight);
    }

    public final Setting2Activity self() {
        return this;
    }

    public final Context getActivityContext() {
        return getContext();
    }

    public final CoordinatorLayout getSettingLayout() {
        return (CoordinatorLayout) findCachedView(R.id.setting2_layout);
    }

    /**
     * Must be called after setContentView. A missing view is stored as null, and a null hit is
     * looked up again on the next call.
     */
    public View findCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            this.viewCache.put(resId, view);
        }
        return view;
    }

    public final CoroutineScope getCoroutineScope() {
        return getScope();
    }

    /**
     * A value matching no ThemeMode leaves the theme unchanged but still recolors the title bar.
     * For SYSTEM, the light theme is used when the device is not in night mode.
     */
    public final void setThemeMode(int themeMode) {
        if (themeMode == ThemeMode.LIGHT.getValue()) {
            applyTheme(true);
        } else if (themeMode == ThemeMode.DARK.getValue()) {
            applyTheme(false);
        } else if (themeMode == ThemeMode.SYSTEM.getValue()) {
            applyTheme(!isNightMode(getContext()));
        }
        ((AppCompatImageButton) findCachedView(R.id.base_title_back_image)).setColorFilter(ContextCompat.getColor(getContext(), AttrUtils.getAttrResId(getContext(), R.attr.iconColor)));
        findCachedView(R.id.setting_title_layout).setBackgroundResource(AttrUtils.getAttrResId(getContext(), R.attr.pageForeground));
        ((AppCompatTextView) findCachedView(R.id.base_title_title_text)).setTextColor(ContextCompat.getColor(getContext(), AttrUtils.getAttrResId(getContext(), R.attr.textPrimaryColor)));
    }

    public final DataRepository getPrefsStore() {
        return getDataRepository();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting2);
        initViews();
        afterViewsInitialized();
    }
}
