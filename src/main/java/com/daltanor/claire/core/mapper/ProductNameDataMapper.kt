/*
 * Builds a display label for a controller: null input gives an empty string, and a non-blank
 * address appends its last five characters, so address "AA:BB:CC:DD:EE:FF" gives "name [ EE:FF ]".
 */
package com.daltanor.claire.core.mapper

import androidx.arch.core.util.Function
import com.daltanor.claire.core.model.Controller
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProductNameDataMapper @Inject constructor(): Function<Controller?, String> {
    override fun apply(input: Controller?): String {
        var name = ""
        if (input != null) {
            // A non-blank address shorter than five characters makes substring receive a negative
            // index and throw.
            name = if (input.address.isNotBlank()) {
                "${input.displayName} [ ${input.address.substring(input.address.length - 5)} ]"
            } else {
                input.displayName
            }
        }
        return name
    }
}
