/*
 * Static UI helpers for dp and pixel conversion, soft-keyboard control, network checks and
 * no-network snackbars. The display metrics are shared static state: setDisplayMetrics must run
 * before dpToPixel or pixelsToDp, and both snackbar builders call dpToPixel, so they need it too.
 * Both builders style the same orange bar with white text and a no-network icon, and only the
 * persistent one adds a retry action. createNoNetworkSnackbarAndShow shows the short one and logs
 * any failure.
 */
package com.tallavik.android.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.ui.R;

public class UiUtils {

    /**
     * Null until setDisplayMetrics is called; both conversions read it.
     */
    private static DisplayMetrics mDisplayMetrics;

    public static void setDisplayMetrics(DisplayMetrics displayMetrics) {
        mDisplayMetrics = displayMetrics;
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline and rounds up, so 1 dp at 420 dpi is 2.625
     * and gives 3 px. With no metrics set this throws NullPointerException.
     */
    public static int dpToPixel(float dp) {
        return (int) Math.ceil(dp * ((float) mDisplayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Divides by the density scale without rounding, so 45 px at density 3.0 gives 15.0 dp.
     */
    public static float pixelsToDp(int pixels) {
        if (mDisplayMetrics == null) {
            throw new IllegalArgumentException(
                    "Can't convert without valid displayMetrics object - " +
                            "call UiUtils.setDisplayMetrics first.");
        }

        return (float) pixels / mDisplayMetrics.density;
    }

    public static void showKeyboard(Context context) {
        if (context != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Toggles rather than shows, so calling this while the keyboard is open can close it;
            // a null context is ignored.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // The view's window token selects the window whose keyboard to hide; a null context or
            // view does nothing.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void createNoNetworkSnackbarAndShow(Context context, View coordinatorLayout) {
        // Failures while building or showing, such as dpToPixel before setDisplayMetrics, are
        // logged and swallowed.
        try {
            createNoNetworkSnackbar(context, coordinatorLayout).show();
        } catch (Exception e) {
            Log.e("exceptionCaught", "exception:"+e.getMessage());
        }
    }

    /**
     * Method to check if the device has a network (mobile/wifi) connection.
     *
     * @return true if the device has a network connection.
     * false otherwise.
     */
    public static boolean hasNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 23 only the presence of an active network is checked, not whether it is
        // connected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Network net = connectivityManager.getActiveNetwork();
            return net != null;
        } else {
            // Below API 23 every network is scanned, returning true on the first that is both
            // available and connected.
            Network[] networkList = connectivityManager.getAllNetworks();
            for (Network network : networkList) {
                if (network !=null &&
                        connectivityManager.getNetworkInfo(network).isAvailable() &&
                        connectivityManager.getNetworkInfo(network).isConnected()) {
                    return true;
                }
            }
            return false;
        }
    }

    public static Snackbar createNoNetworkSnackbarPersistentWithRetry(Context context, View coordinatorLayout, View.OnClickListener tapRetry) {
        // LENGTH_INDEFINITE keeps it shown until dismissed, for example by tapping the retry
        // action.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, context.getString(R.string.cux_no_network_connection), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.cux_gdpr_retry, tapRetry);

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.parseColor("#FFA334"));

        AppCompatTextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setCompoundDrawablePadding(dpToPixel(15));
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_no_network, 0, 0, 0);
        textView.setTextColor(Color.WHITE);

        // The action view may be either class, so each is checked before the cast; any other type
        // keeps its default color.
        if (snackbarView.findViewById(R.id.snackbar_action) instanceof AppCompatTextView) {
            AppCompatTextView snackbarActionButton = snackbarView.findViewById(R.id.snackbar_action);
            snackbarActionButton.setTextColor(Color.BLACK);
        } else if (snackbarView.findViewById(R.id.snackbar_action) instanceof AppCompatButton) {
            AppCompatButton snackbarActionButton = snackbarView.findViewById(R.id.snackbar_action);
            snackbarActionButton.setTextColor(Color.BLACK);
        }

        return snackbar;
    }

    public static Snackbar createNoNetworkSnackbar(Context context, View coordinatorLayout) {
        // Same styling as the persistent variant, but timed with LENGTH_LONG and with no action.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, context.getString(R.string.cux_no_network_connection), Snackbar.LENGTH_LONG);

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.parseColor("#FFA334"));

        AppCompatTextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setCompoundDrawablePadding(dpToPixel(15));
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_no_network, 0, 0, 0);
        textView.setTextColor(Color.WHITE);
        return snackbar;
    }
}
