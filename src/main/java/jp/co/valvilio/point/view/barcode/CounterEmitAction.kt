/*
 * Increments the owner's step count and publishes the new value to its retry state.
 */
package jp.co.valvilio.point.view.barcode

class CounterEmitAction(val owner: BarcodeInfoViewModel) {

    fun emit() {
        owner.currentStep += 1

        owner.retryStepState.value = owner.currentStep
    }
}
