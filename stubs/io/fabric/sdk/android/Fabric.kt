// Stand-in for Fabric (io.fabric.sdk.android, not served here): keeps the kits AndroidApplication hands it.
package io.fabric.sdk.android

import android.content.Context

interface Kit

object Fabric {

    var kits: List<Kit> = emptyList()
        private set

    @JvmStatic
    fun with(context: Context, vararg kits: Kit): Fabric = apply { this.kits = kits.toList() }
}
