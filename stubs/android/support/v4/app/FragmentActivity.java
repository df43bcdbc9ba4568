// Stand-in for the support library's FragmentActivity (com.android.support), which the served play-services-base
// 16.0.1 names in GoogleApiClient.Builder (enableAutoManage) and its lifecycle helpers: the app's activities are
// AndroidX ones, so none is one of these, and the class only has to exist. Nothing creates one.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
