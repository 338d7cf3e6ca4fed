/*
 * Reads the current token once, feeds it with the manager into a TokenCheckFlow builder, and
 * collects with collectLatest so newer emissions cancel running dispatches.
 */
package jp.co.valvilio.point.view.sms

import jp.co.valvilio.point.util.TokenCheckFlow
import jp.co.valvilio.point.util.TokenManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow

internal suspend fun tokenFlowCollector(
    tokenSource: TokenManager,
    callback: suspend () -> Unit,
    viewModel: SmsAuthViewModel
) {
    val latest = tokenSource.getToken()
    val flow = flow(TokenCheckFlow(tokenSource, latest))
    flow.collectLatest(ConditionalDispatchCoroutine(callback, viewModel)::run)
}
