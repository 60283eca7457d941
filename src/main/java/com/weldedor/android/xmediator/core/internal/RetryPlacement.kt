/*
 * Holds a placement id, a retry iteration count and the callback to run for that retry. Ordering
 * compares only the placement id, while equals and hashCode use all three fields. So two entries
 * with the same id but different iterations compare as 0, yet they are not equal.
 */
package com.weldedor.android.xmediator.core.internal

class RetryPlacement(val placementId: String, val iteration: Int, val callback: () -> Unit) : Comparable<RetryPlacement> {

    override fun compareTo(other: RetryPlacement): Int {
        return placementId.compareTo(other.placementId)
    }

    override fun hashCode(): Int {
        return (placementId.hashCode() * 31 + iteration.hashCode()) * 31 + callback.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is RetryPlacement) {
            return false
        }

        if (placementId != other.placementId) {
            return false
        }

        if (iteration != other.iteration) {
            return false
        }

        if (callback != other.callback) {
            return false
        }

        return true
    }

    override fun toString(): String {
        return "RetryPlacement(placementId=$placementId, iteration=$iteration, callback=$callback)"
    }

    companion object {
        /**
         * Copies the entry with a new iteration and keeps the same placement id and callback.
         * Outside this class it must be imported from the companion.
         */
        fun RetryPlacement.withIteration(iteration: Int) = RetryPlacement(placementId, iteration, callback)
    }
}
