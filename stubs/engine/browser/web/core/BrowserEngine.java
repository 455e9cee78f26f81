/*
 * Stand-in for the browser engine, which is not rebuilt here: it only keeps what the app gives it.
 */
package engine.browser.web.core;

import android.content.Context;

import java.util.List;

public final class BrowserEngine {

    public static final BrowserEngine INSTANCE = new BrowserEngine();

    private Context context;
    private String storagePath;
    private boolean debug;
    private List<String> ignoredUrls;

    private BrowserEngine() {
    }

    public final void init(Context context, String storagePath) {
        this.context = context;
        this.storagePath = storagePath;
    }

    public final void setDebug(boolean debug) {
        this.debug = debug;
    }

    public final void setIgnoredUrls(List<String> ignoredUrls) {
        this.ignoredUrls = ignoredUrls;
    }
}
