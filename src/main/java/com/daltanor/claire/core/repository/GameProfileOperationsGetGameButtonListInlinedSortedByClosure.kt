/*
 * Orders values, cast to GameEnumButton, by ascending indexInDisplay; any other element type makes
 * compare throw ClassCastException.
 */
package com.daltanor.claire.core.repository

import com.daltanor.claire.core.model.game.GameEnumButton

class GameProfileOperationsGetGameButtonListInlinedSortedByClosure<T> :
    Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as GameEnumButton).indexInDisplay, (o2 as GameEnumButton).indexInDisplay)
    }
}
