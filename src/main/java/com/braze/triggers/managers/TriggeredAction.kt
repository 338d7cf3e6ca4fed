/*
 * Captures one trigger firing; run forwards the trigger's id and rule id, the event and the
 * captured timestamp straight to the dispatcher, without logging.
 */
package com.braze.triggers.managers

import com.braze.triggers.actions.TriggeredActionDispatcher
import com.braze.triggers.events.TriggerEvent

internal class TriggeredAction(
    private val actionDispatcher: TriggeredActionDispatcher,
    private val trigger: ITrigger,
    private val event: TriggerEvent,
    private val triggerTimestamp: Long
) {
    fun run() {
        actionDispatcher.dispatchAction(trigger.id, trigger.triggerRuleId, event, triggerTimestamp)
    }
}
