/*
 * Sets tokenRefreshedLive to false; ConditionalDispatchCoroutine calls it on Dispatchers.Main.
 */
package jp.co.valvilio.point.view.sms

class ResetLoadingCoroutine(private val viewModel: SmsAuthViewModel) {
    fun run() {
        viewModel.tokenRefreshedLive.value = false
    }
}
