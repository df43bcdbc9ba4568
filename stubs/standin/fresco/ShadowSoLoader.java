// Stand-in for Facebook SoLoader's start-up under Robolectric (no device, so no folder of native libraries):
// SoLoader.init, which Fresco.initialize calls from the account SDK's UiCore.init, finds nothing to index on
// the JVM and is skipped. Native libraries themselves still fail to load, as the JVM has none.
package standin.fresco;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SoLoader.class, isInAndroidSdk = false)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
    }
}
