/*
 * Captures one trigger firing so it can be run later; run logs the given delay and then forwards
 * the captured values to the dispatcher, with delayMillis used only in that log message.
 */
package com.braze.triggers.managers

import com.braze.support.BrazeLogger
import com.braze.triggers.actions.TriggeredActionDispatcher
import com.braze.triggers.events.TriggerEvent

internal class DelayedTriggeredAction(
    private val trigger: ITrigger,
    private val actionDispatcher: TriggeredActionDispatcher,
    private val event: TriggerEvent,
    private val triggerTimestamp: Long,
    private val delayMillis: Long
) {
    fun run() {
        BrazeLogger.brazelog(trigger) { "Performing triggered action after a delay of $delayMillis ms." }
        // Passes the captured triggerTimestamp, not the time run is called.
        actionDispatcher.dispatchAction(trigger.id, trigger.triggerRuleId, event, triggerTimestamp)
    }
}
