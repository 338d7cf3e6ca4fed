/*
 * Holds an optional HTTP error code, which stays null until set.
 */
package jp.co.valvilio.point.model.mailmagazine

data class MailMagazineErrorResponse(var httpErrorCode:Int? = null)
