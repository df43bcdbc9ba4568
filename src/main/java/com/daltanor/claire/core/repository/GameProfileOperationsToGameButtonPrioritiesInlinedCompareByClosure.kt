/*
 * Orders values, cast to GameEnumAction, by ascending byteId; any other element type makes compare
 * throw ClassCastException.
 */
package com.daltanor.claire.core.repository

import com.daltanor.claire.core.model.game.GameEnumAction

class GameProfileOperationsToGameButtonPrioritiesInlinedCompareByClosure<T> :
    Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as GameEnumAction).byteId, (o2 as GameEnumAction).byteId)
    }
}
