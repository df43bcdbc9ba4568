/*
 * Wraps a WebView so a listener hears about page starts, finished loads and reaching the bottom of
 * the content. Its WebViewClient either hands clicked links to an external ACTION_VIEW activity
 * or, when redirect handling is on, reloads them in place. onPageFinished posts pageFinishRunnable
 * 300 ms later; that runnable reports pageLoaded and schedules the short-content check 150 ms
 * later. Bottom is reported from onOverScrolled, or from the height check when the content fits
 * without scrolling. The bottomed flag limits onReachedBottom to one call until an over-scroll
 * away from the bottom clears it.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ListenableWebView extends WebView {
    /**
     * pageFinished fires straight from onPageFinished, while pageLoaded follows about 300 ms later
     * from pageFinishRunnable.
     */
    public interface ScrollListener {
        void onReachedBottom();
        boolean handleRedirect();
        boolean openWebViewClicksToExternal();
        void pageLoadStart(String url);
        void pageFinished(String url);
        void pageLoaded();
    }

    /**
     * True once onReachedBottom has been delivered; reachedBottom returns early while it is set.
     */
    public boolean bottomed = false;
    // Reports the bottom as reached when the content fits without scrolling
    Runnable checkForShortTOS = new Runnable() {
        @Override
        public void run() {
            if (mlistener == null) {
                Log.e("webview", "no listener");
                return;
            }
            if (bottomed) {
                Log.e("webview", "already bottomed");
                return;
            }
            try {
                int h = getHeight();
                int c = computeVerticalScrollRange();
                Log.e("webview", "h" + h + ", c" + c);
                // A scroll range no larger than the height means nothing can scroll, so
                // onOverScrolled would never fire; for example h 1200 and c 900 reports the bottom
                // at once.
                if (h >= c)
                    reachedBottom();
            } catch (Exception e) {
            }

        }
    };
    private ScrollListener mlistener;
    private boolean loadFinished = false;
    /**
     * Marks the load finished and starts the short-content check before telling the listener the
     * page is loaded.
     */
    private Runnable pageFinishRunnable = new Runnable() {
        @Override
        public void run() {
            loadFinished = true;
            checkForShortTOS();
            if (mlistener != null)
                mlistener.pageLoaded();
            Log.e("webview", "onPageFinished2");
        }
    };

    public ListenableWebView(Context context) {
        this(context, null);
    }

    public ListenableWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListenableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWebViewClient(new WebViewClient() {

            // Set when the client restarts loading itself, so the next onPageFinished is skipped
            // once and neither reports pageFinished nor posts pageFinishRunnable.
            private boolean lastRequestIsRedirect = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // External opening takes priority over redirect handling: every clicked URL goes
                // to an ACTION_VIEW activity, and returning true keeps the WebView from loading
                // it.
                if (mlistener != null && mlistener.openWebViewClicksToExternal()) {
                    Intent i = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    view.getContext().startActivity(i);
                    return true;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From API 24 only real redirects stay in the view; ordinary link taps still
                    // open externally even with redirect handling on.
                    if (mHandleRedirect && request.isRedirect()) {
                        lastRequestIsRedirect = true;
                        Log.e("webview", "isRedirect");
                        // Cancels a pageFinishRunnable still pending from the previous page, so
                        // pageLoaded is not reported for content that is being replaced.
                        removeCallbacks(pageFinishRunnable);
                        view.loadUrl(request.getUrl().toString());
                        return false;
                    } else {
                        Intent i = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        view.getContext().startActivity(i);
                        return true;
                    }
                } else {
                    // Without the version check, any navigation is loaded in place whenever
                    // redirect handling is on.
                    if (mHandleRedirect) {
                        lastRequestIsRedirect = true;
                        Log.e("webview", "isRedirect");
                        removeCallbacks(pageFinishRunnable);
                        view.loadUrl(request.getUrl().toString());
                        return false;
                    } else {
                        Intent i = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        view.getContext().startActivity(i);
                        return true;
                    }
                }

            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mlistener != null)
                    mlistener.pageLoadStart(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (lastRequestIsRedirect) {
                    lastRequestIsRedirect = false;
                    return;
                }
                if (mlistener != null)
                    mlistener.pageFinished(url);
                // The delay gives a redirect arriving just after this callback time to cancel the
                // runnable through removeCallbacks before pageLoaded fires.
                postDelayed(pageFinishRunnable, 300);
                Log.e("webview", "onPageFinished1");

            }
        });
    }

    private boolean mHandleRedirect;

    public void handleRedirect(boolean handleRedirect) {
        mHandleRedirect = handleRedirect;
    }

    public void checkForShortTOS() {
        // Removing before posting keeps at most one check pending, so repeated calls push it to
        // 150 ms after the last call.
        removeCallbacks(checkForShortTOS);
        postDelayed(checkForShortTOS, 150);
    }


    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // A clamped positive scrollY means the scroll hit the lower limit; any other over-scroll,
        // including at the top, clears bottomed so the next arrival is reported again.
        if (clampedY && scrollY > 0) {
            reachedBottom();
        } else
            bottomed = false;

    }


    public void setScrollListener(ScrollListener listener) {
        mlistener = listener;
    }

    private void reachedBottom() {
        if (bottomed)
            return;
        // bottomed is set only when a listener actually received the call, so a bottom reached
        // before setScrollListener is reported again later.
        if (mlistener != null) {
            mlistener.onReachedBottom();
            bottomed = true;
        }
    }
}
