// Stand-in for the Crashlytics kit (com.crashlytics.sdk.android, not served here): only the builder
// AndroidApplication calls. No crash report leaves the machine.
package com.crashlytics.android

import com.crashlytics.android.core.CrashlyticsCore
import io.fabric.sdk.android.Kit

class Crashlytics private constructor(val core: CrashlyticsCore?) : Kit {

    class Builder {
        private var core: CrashlyticsCore? = null

        fun core(core: CrashlyticsCore): Builder = apply { this.core = core }

        fun build(): Crashlytics = Crashlytics(core)
    }
}
