/*
 * Turns a stream of tokens into point results, fetched through viewModel.repository and posted to
 * PointsViewModel.updateResult on the main thread.
 */
package jp.co.valvilio.pointpartner.partnersdk.api.points

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * For each access token: asks for the points and hands the answer to the view model on the main
 * thread; without a token the result is null.
 */
class TokenCollector(private val viewModel: PointsViewModel) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        if (value == null) {
            withContext(Dispatchers.Main) { viewModel.updateResult(null) }
        } else {
            // emit suspends until this inner flow completes, so the upstream does not hand over
            // the next token until every response for the current one is posted.
            viewModel.repository.getPointInfo(value).collect { response ->
                withContext(Dispatchers.Main) { viewModel.updateResult(response) }
            }
        }
    }
}
