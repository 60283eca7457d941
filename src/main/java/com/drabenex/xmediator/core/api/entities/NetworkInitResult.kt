/*
 * Reports one ad network's initialization outcome by name. create maps an Either onto it:
 * Either.Error(e) gives Failure(name, e), and Either.Success gives Success(name).
 */
package com.drabenex.xmediator.core.api.entities

import com.drabenex.xmediator.core.domain.core.Either

sealed class NetworkInitResult(val name: String) {
    class Success(name: String) : NetworkInitResult(name) {
        override fun toString() = "Success($name)"
    }

    class Failure(name: String, val error: Throwable) : NetworkInitResult(name) {
        /**
         * Prints only the error's message, for example Failure(netA, timeout); a null message
         * prints as null.
         */
        override fun toString() = "Failure($name, ${error.message})"
    }

    companion object {
        internal fun create(name: String, result: Either<Throwable, Unit>): NetworkInitResult =
            when (result) {
                is Either.Error -> Failure(name, result.error)
                is Either.Success -> Success(name)
            }
    }
}
