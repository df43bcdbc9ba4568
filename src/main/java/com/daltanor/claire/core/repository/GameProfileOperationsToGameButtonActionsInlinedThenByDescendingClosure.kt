/*
 * Wraps a base comparator and breaks its ties by descending bitId, casting to GameEnumAction only
 * when the base reports equality.
 */
package com.daltanor.claire.core.repository

import com.daltanor.claire.core.model.game.GameEnumAction

class GameProfileOperationsToGameButtonActionsInlinedThenByDescendingClosure<T> :
    Comparator<T> {
    private val baseComparator: Comparator<T>

    constructor(baseComparator: Comparator<T>) {
        this.baseComparator = baseComparator
    }

    override fun compare(o1: T, o2: T): Int {
        val baseCompare = baseComparator.compare(o1, o2)
        return if (baseCompare == 0) {
            // Arguments are swapped so the higher bitId sorts first, e.g. tied actions with bitIds
            // 2 and 5 come out 5, then 2.
            compareValues((o2 as GameEnumAction).bitId, (o1 as GameEnumAction).bitId)
        } else {
            baseCompare
        }
    }
}
