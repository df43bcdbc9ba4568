// Stand-in for the support library's RecyclerView (com.android.support), which the served material-dialogs
// 0.9.6.0 (the API AccountActivity uses) names in MaterialDialog's members: the app is built on AndroidX, so
// only javac's resolution of MaterialDialog needs this class to exist. Nothing creates one.
package android.support.v7.widget;

public class RecyclerView {

    public abstract static class Adapter<VH> {
    }
}
