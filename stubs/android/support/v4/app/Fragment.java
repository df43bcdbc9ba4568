// Stand-in for the support library's Fragment (com.android.support), which the served facebook-login 4.42.0
// names in its LoginManager overloads: the app is built on AndroidX, so only javac's overload resolution
// needs this class to exist. Nothing creates one.
package android.support.v4.app;

public class Fragment {
}
