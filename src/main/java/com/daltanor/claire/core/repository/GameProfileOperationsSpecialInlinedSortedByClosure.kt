/*
 * Orders values, cast to GameEnumAction, by ascending indexInCategory; any other element type
 * makes compare throw ClassCastException.
 */
package com.daltanor.claire.core.repository

import com.daltanor.claire.core.model.game.GameEnumAction

class GameProfileOperationsSpecialInlinedSortedByClosure<T> :
    Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as GameEnumAction).indexInCategory, (o2 as GameEnumAction).indexInCategory)
    }
}
