// Stand-in for Crashlytics' CrashlyticsCore (com.crashlytics.sdk.android, not served here): only the
// builder AndroidApplication calls. No crash report leaves the machine.
package com.crashlytics.android.core

class CrashlyticsCore private constructor(val disabled: Boolean) {

    class Builder {
        private var disabled = false

        fun disabled(disabled: Boolean): Builder = apply { this.disabled = disabled }

        fun build(): CrashlyticsCore = CrashlyticsCore(disabled)
    }
}
