package jp.co.valvilio.point.view.sms

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the action when the flag is set; otherwise resets authOffLive on the main thread.
 */
class ConditionalDispatchCoroutine(
    private val action: suspend () -> Unit,
    private val viewModel: SmsAuthViewModel
) {
    suspend fun run(isMain: Boolean) {
        // action runs in the caller's context. Only the reset switches to Dispatchers.Main,
        // because setValue requires that thread.
        if (isMain) {
            action()
        } else withContext(Dispatchers.Main) {
            ResetLoadingCoroutine(viewModel).run()
        }
    }
}
