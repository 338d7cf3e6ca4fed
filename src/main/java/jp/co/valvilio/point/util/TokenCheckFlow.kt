package jp.co.valvilio.point.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/**
 * After a request was refused: emits whether a usable token exists again, i.e. there was a
 * token and a refresh replaced it. Callers use it as a Flow and as the block of flow { }.
 */
class TokenCheckFlow(
    private val tokenManager: TokenManager,
    private val initialToken: String?
) : Flow<Boolean>, suspend (FlowCollector<Boolean>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Boolean>) {
        if (initialToken == null) {
            collector.emit(false)
        } else {
            collector.emit(tokenManager.updateTokenFlow(tokenManager.refreshToken()).first())
        }
    }

    override suspend fun collect(collector: FlowCollector<Boolean>) = invoke(collector)
}
