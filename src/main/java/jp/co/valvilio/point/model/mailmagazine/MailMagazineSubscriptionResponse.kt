/*
 * Carries a nullable subscription flag that defaults to false when omitted.
 */
package jp.co.valvilio.point.model.mailmagazine

data class MailMagazineSubscriptionResponse (var subscribed: Boolean? = false)
