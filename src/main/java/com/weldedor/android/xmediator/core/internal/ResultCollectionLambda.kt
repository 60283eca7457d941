/*
 * Starts one fetch for a waterfall entry, giving the fetcher the callback and a collector built
 * from the entry's configured result and a Handler on the main looper.
 */
package com.weldedor.android.xmediator.core.internal

import android.os.Handler
import android.os.Looper

internal class ResultCollectionLambda(
    private val fetcher: ResultFetcher,
    private val request: WaterfallEntry,
    private val callback: ResultCallback,
) {

    suspend operator fun invoke() {
        fetcher.fetch(
            request = request,
            callback = callback,
            collector = ResultCollector(
                result = request.config.result,
                resultHandler = Handler(Looper.getMainLooper()),
            ),
        )
    }

}
