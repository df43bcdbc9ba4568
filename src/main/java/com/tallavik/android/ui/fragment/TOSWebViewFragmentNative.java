/*
 * Shows terms text in a ListenableWebView, loaded either from a URL or from an inline HTML string,
 * and passes the view's scroll events on to the hosting activity. Each factory method stores one
 * of the two sources in the fragment arguments. onCreateView sets up the view and restores the
 * source, with saved state taking priority over arguments, and onViewCreated then loads it. The
 * fragment registers itself as the view's ScrollListener and forwards events only when the
 * activity also implements ScrollListener. checkForBottom lets the host replay a bottom event that
 * was held back while the fragment was not visible.
 */
package com.tallavik.android.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tallavik.android.auth.model.SynapseAuthenticationConfig;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.components.ListenableWebView;

public class TOSWebViewFragmentNative extends Fragment implements ListenableWebView.ScrollListener
{
    /**
     * Page address and inline HTML. When both are set, onViewCreated loads the HTML and ignores
     * the address.
     */
    private String mUrl;
    private String mData;
    private ListenableWebView webView;

    public TOSWebViewFragmentNative()
    {
    }

    public static TOSWebViewFragmentNative createInstanceUrl(String url)
    {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        TOSWebViewFragmentNative fragment = new TOSWebViewFragmentNative();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static TOSWebViewFragmentNative createInstanceData(String htmlData)
    {
        Bundle bundle = new Bundle();
        bundle.putString("data", htmlData);
        TOSWebViewFragmentNative fragment = new TOSWebViewFragmentNative();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root itself is returned. The layout's root element
        // must be a ListenableWebView or the cast below throws.
        View root = inflater.inflate(R.layout.fragment_tos_webview, null);

        webView = (ListenableWebView) root;
        // Passes this fragment's handleRedirect value, which is false, to the view, but only when
        // the activity listens for scroll events.
        if (getActivity() instanceof ListenableWebView.ScrollListener)
        {
            webView.handleRedirect(handleRedirect());
        }
        webView.setScrollListener(this);

        // Context.getColor exists from API 23, and older versions use the Resources variant. On a
        // WebView this color sets the page background, while setBackground below sets the view's
        // drawable.
        if (Build.VERSION.SDK_INT >= 23)
            webView.setBackgroundColor(getContext().getColor(R.color.transparent));
        else
            webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        webView.setBackground(getActivity().getDrawable(R.drawable.bg_webview_gdpr));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setUserAgentString(SynapseAuthenticationConfig.getUserAgent(getActivity()));

        if (getArguments() != null)
        {
            mUrl = getArguments().getString("url", null);
            mData = getArguments().getString("data", null);
        }
        // Saved state overrides the arguments. onSaveInstanceState always writes both keys, so a
        // saved null also replaces the argument value.
        if (savedInstanceState != null)
        {
            if (savedInstanceState.containsKey("url"))
                mUrl = savedInstanceState.getString("url");
            if (savedInstanceState.containsKey("data"))
                mData = savedInstanceState.getString("data");
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The HTML is passed with a null encoding rather than base64, so loadData reads it as
        // URL-escaped text.
        if (mData != null)
            webView.loadData(mData, "text/html; charset=UTF-8", null);
        else
            webView.loadUrl(mUrl);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        outState.putString("url", mUrl);
        outState.putString("data", mData);
        super.onSaveInstanceState(outState);
    }

    // ScrollListener methods
    @Override
    public void onReachedBottom()
    {
        // Bottom events are dropped while the user-visible hint is false, and checkForBottom
        // replays them later.
        if (getUserVisibleHint() && getActivity() instanceof ListenableWebView.ScrollListener)
            ((ListenableWebView.ScrollListener) getActivity()).onReachedBottom();
    }

    @Override
    public void pageLoaded()
    {
        // Only pages loaded from a URL report pageLoaded. Inline HTML never notifies the activity.
        if(mUrl != null)
            if (getActivity() instanceof ListenableWebView.ScrollListener)
                ((ListenableWebView.ScrollListener) getActivity()).pageLoaded();
    }

    public void checkForBottom()
    {
        if (getUserVisibleHint() && webView != null && webView.bottomed)
            onReachedBottom();
    }

    @Override
    public boolean handleRedirect()
    {
        return false;
    }

    @Override
    public boolean openWebViewClicksToExternal()
    {
        return true;
    }

    @Override
    public void pageFinished(String str)
    {
        // empty
    }

    @Override
    public void pageLoadStart(String str)
    {
        // empty
    }        
}
