/*
 * Holds either an error or a success value. doOnError and onSuccess run an action on one side only
 * and return the same Either, so calls can be chained.
 */
package com.drabenex.xmediator.core.domain.core

sealed class Either<out E, out S> {
    data class Error<out E>(val error: E) : Either<E, Nothing>()
    data class Success<out S>(val value: S) : Either<Nothing, S>()

    inline fun doOnError(action: (E) -> Unit): Either<E, S> {
        if (this is Error) action(error)
        return this
    }

    inline fun onSuccess(action: (S) -> Unit): Either<E, S> {
        if (this is Success) action(value)
        return this
    }
}

/**
 * Shares its name with Kotlin's throwing error(); files that import this one, like
 * PreInitSettings, get an Either.Error back.
 */
fun <E> error(error: E): Either<E, Nothing> = Either.Error(error)

fun <S> success(value: S): Either<Nothing, S> = Either.Success(value)

/**
 * The error comes first: (error, null) for an Error, (null, value) for a Success.
 */
val <E, S> Either<E, S>.toPair: Pair<E?, S?>
    get() = when (this) {
        is Either.Error -> error to null
        is Either.Success -> null to value
    }
