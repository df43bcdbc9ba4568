/*
 * Shows a web page in a large, untitled dialog with a close button and a progress bar that
 * disappears when the page finishes or fails. The URL comes from the createInstance arguments, or
 * from the saved state after recreation. It is loaded in onViewCreated, after onCreateView has
 * built and configured the ListenableWebView. onResume sizes and anchors the window each time the
 * dialog returns to the foreground. The ScrollListener callbacks from the web view only log page
 * starts and finishes.
 */
package com.tallavik.android.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.components.ListenableWebView;
import com.tallavik.android.ui.utils.UiUtils;

public class WebviewDialogFragment extends DialogFragment  implements ListenableWebView.ScrollListener
{
    private ListenableWebView webView;
    /**
     * Set in onViewCreated. onSaveInstanceState writes it out so that a recreated dialog reloads
     * the same page.
     */
    String url;
    private ProgressBar progress;

    public static WebviewDialogFragment createInstance(String url)
    {
        Bundle b = new Bundle();
        b.putString("url",url);
        WebviewDialogFragment f = new WebviewDialogFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible around its
        // content.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        return dialog;
    }


    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);


    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("url",url);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater,container,savedInstanceState);

        final View view = inflater.inflate(R.layout.cux_dialog_webview_tos,null);
        webView = (ListenableWebView)view.findViewById(R.id.webView);
        webView.handleRedirect(true);
        webView.setScrollListener(this);

        final View closeButton = view.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Unlike a plain dismiss, this still works after the host's state has been saved,
                // when committing the removal would otherwise throw.
                dismissAllowingStateLoss();
            }
        });
        closeButton.setVisibility(View.VISIBLE);

        progress = (ProgressBar)view.findViewById(R.id.progress);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view,
                                      String url,
                                      Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view,
                                       String url)
            {
                super.onPageFinished(view, url);
                // The progress bar is hidden both here and on error, so a failed load does not
                // leave the spinner running.
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest request,
                                        WebResourceError error)
            {
                super.onReceivedError(view, request, error);
                progress.setVisibility(View.GONE);
            }

        });

        webView.setBackgroundColor(Color.BLACK);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view,savedInstanceState);

        Bundle args = getArguments();
        if(null!=args && args.containsKey("url"))
        {
            url=args.getString("url");
        }

        // Saved state is checked after the arguments, so after recreation it takes precedence over
        // the original argument.
        if(null!=savedInstanceState && savedInstanceState.containsKey("url"))
        {
            url=savedInstanceState.getString("url");
        }

        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();

        WindowManager w = getActivity().getWindowManager();
        Point size = new Point();
        Display d = w.getDefaultDisplay();
        d.getSize(size);

        // The window is inset by 32 dp in width and three times that in height. If dpToPixel(32)
        // returns 64 on a 1080x1920 screen, the window is 1016x1728 pixels, anchored to the bottom
        // and centred horizontally.
        windowParams.width = size.x - UiUtils.dpToPixel(32);
        windowParams.height = size.y - UiUtils.dpToPixel(32) * 3;
        windowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        // The size is applied before super.onResume and repeated on every resume, so a changed
        // screen size is picked up when the dialog returns.
        getDialog().getWindow().setAttributes(windowParams);
        super.onResume();
    }

    @Override
    public void pageLoaded() {

    }

    @Override
    public void pageLoadStart(String url) {
        // Each page start is logged at error level under the tag "tos".
        Log.e("tos", "started:" + url);
        if(url.contains("agree")) {

        } else if(url.contains("decline")) {

        }
    }

    @Override
    public void pageFinished(String url) {
        Log.e("tos", "finish:" + url);

    }

    @Override
    public void onReachedBottom() {

    }

    @Override
    public boolean openWebViewClicksToExternal() {
        return false;
    }

    /**
     * Returns true, matching the handleRedirect(true) call made on the web view in onCreateView.
     */
    @Override
    public boolean handleRedirect() { return true; }
}
