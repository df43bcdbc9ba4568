/*
 * Hosts a plain WebView with a progress bar and sends page events to whichever listener interfaces
 * the hosting activity implements. onAttach picks the listeners, and onCreateView sets up the view
 * and loads the start URL when the device is connected. The WebViewClient shows the progress bar
 * while a page loads and hands each event to its listener, or to the default behaviour when there
 * is none. loadUrl and the client share the state that governs link handling: the listener is
 * consulted only after a page has finished and at least 6000 ms have passed since the last loadUrl
 * call. Without a connection a toast is shown instead of loading.
 */
package com.tallavik.android.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tallavik.android.core.Utility;
import com.tallavik.android.ui.R;

public class WebViewFragment extends Fragment
{
    private static final String TAG = WebViewFragment.class.getSimpleName();

    private String mTitle;
    private String mStartUrl;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    /**
     * An activity may implement any subset of these four interfaces, and onAttach binds only those
     * it implements.
     */
    public interface PageLoadStartedListener
    {
        void onPageStarted(WebView view, String url, Bitmap favicon);
    }

    public interface PageLoadFinishedListener
    {
        void onPageFinished(WebView view, String url);
    }

    public interface PageLoadErroredListener
    {
        void onPageErrored(WebView view, int errorCode, String description, String failingUrl);
    }

    public interface UrlLoadingListener
    {
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    private PageLoadErroredListener pageLoadErroredListener;
    private PageLoadFinishedListener pageLoadFinishedListener;
    private PageLoadStartedListener pageLoadStartedListener;
    private UrlLoadingListener urlLoadingListener;

    /**
     * Set to true by the first finished page and never reset. lastLoadUrl holds the time of the
     * last loadUrl call and stays zero until one happens.
     */
    private boolean pageFinished = false;
    private long lastLoadUrl = 0;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Each listener is checked again on every attach, so a listener left over from a previous
        // activity is cleared.
        if(activity instanceof PageLoadErroredListener)
            pageLoadErroredListener = (PageLoadErroredListener) activity;
        else
            pageLoadErroredListener = null;

        if(activity instanceof PageLoadFinishedListener)
            pageLoadFinishedListener = (PageLoadFinishedListener) activity;
        else
            pageLoadFinishedListener = null;

        if(activity instanceof PageLoadStartedListener)
            pageLoadStartedListener = (PageLoadStartedListener) activity;
        else
            pageLoadStartedListener = null;

        if(activity instanceof UrlLoadingListener)
            urlLoadingListener = (UrlLoadingListener) activity;
        else
            urlLoadingListener = null;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.cux_fragment_web_view, container, false);
        mWebView = (WebView) v.findViewById(R.id.webView);
        mProgressBar = (ProgressBar)v.findViewById(R.id.progressBar);

        // Without a connection the view is left unconfigured and nothing is loaded.
        if (Utility.isConnected(getActivity()))
        {
            mWebView.clearCache(true);
            mWebView.clearHistory();

            mWebView.getSettings().setAppCacheEnabled(true);
            mWebView.getSettings().setJavaScriptEnabled(true);

            mWebView.setWebViewClient(new WebViewClient()
            {

                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    // Only offer the URL to the listener once the page has finished and some time has passed since the last loadUrl
                    if (pageFinished && System.currentTimeMillis() - lastLoadUrl >= 6000)
                    {
                        // Example: if loadUrl ran at t=0 and a link is clicked at t=4000 ms, the
                        // link loads directly. At t=7000 ms the listener is asked first, and
                        // returning true ends handling here. Before any loadUrl call lastLoadUrl
                        // is 0, so the elapsed-time test always passes and only pageFinished
                        // matters.
                        if(urlLoadingListener != null)
                        {
                            boolean res = urlLoadingListener.shouldOverrideUrlLoading(view, url);
                            if(res)
                                return res;
                        }
                        // Reached when there is no listener or the listener declines, and the URL
                        // is loaded in this view.
                        view.loadUrl(url);
                    }
                    else
                    {
                        view.loadUrl(url);
                    }
                    return false;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon)
                {
                    mProgressBar.setVisibility(View.VISIBLE);

                    if(pageLoadStartedListener != null)
                        pageLoadStartedListener.onPageStarted(view, url, favicon);
                    else
                        super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url)
                {
                    // From now on shouldOverrideUrlLoading may consult the listener.
                    pageFinished = true;
                    mProgressBar.setVisibility(View.INVISIBLE);

                    if(pageLoadFinishedListener != null)
                        pageLoadFinishedListener.onPageFinished(view, url);
                    else
                        super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    mProgressBar.setVisibility(View.INVISIBLE);

                    if(pageLoadErroredListener != null)
                        pageLoadErroredListener.onPageErrored(view, errorCode, description, failingUrl);
                    else
                        super.onReceivedError(view, errorCode, description, failingUrl);
                }
            });
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            // setStartUrl must be called before the view is created for the page to load
            // automatically.
            if (mStartUrl != null && !mStartUrl.isEmpty())
                mWebView.loadUrl(mStartUrl);
        }
        else
        {
            showNoConnectionError();
        }

        return v;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public void loadUrl(final String url)
    {
        Log.d(TAG, "loadUrl:" + url);
        // mWebView is set only in onCreateView, so that must have run first. The timestamp opens
        // the 6000 ms window during which links skip the listener.
        if (Utility.isConnected(getActivity()))
        {
            mWebView.loadUrl(url);
            lastLoadUrl = System.currentTimeMillis();
        }
        else
        {
            showNoConnectionError();
        }
    }

    private void showNoConnectionError()
    {
        // mProgressBar is still null if this runs before onCreateView, hence the null check.
        if(mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE)
            mProgressBar.setVisibility(View.GONE);

        Toast.makeText(getActivity(), getString(R.string.cux_no_network_connection), Toast.LENGTH_SHORT).show();
    }

    public String getStartUrl()
    {
        return mStartUrl;
    }

    public void setStartUrl(String startUrl)
    {
        mStartUrl = startUrl;
    }
}
