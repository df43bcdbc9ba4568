package com.daltanor.claire.core.functional

/**
 * The result of a use case: either a [Left] (by convention the failure) or a [Right] (the value).
 */
sealed class Either<out L, out R> {

    data class Left<out L>(val a: L) : Either<L, Nothing>()

    data class Right<out R>(val b: R) : Either<Nothing, R>()

    fun either(fnL: (L) -> Any?, fnR: (R) -> Any?): Any? =
        when (this) {
            is Left -> fnL(a)
            is Right -> fnR(b)
        }

    // Hands a Left to fnL; a Right is left alone.
    fun left(fnL: (L) -> Any?): Any? = if (this is Left) fnL(a) else Unit
}
