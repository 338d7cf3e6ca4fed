/*
 * One shared SimpleDateFormat with Locale.US, so the digits are ASCII. SimpleDateFormat is not
 * thread-safe, so callers must not use it concurrently.
 */
package jp.co.valvilio.pointpartner.barcode.utility

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

object DateTimeFormats {
    /** The device's clock with its offset, e.g. 2024-05-01T10:15:00+0900. */
    val DATE_TIME_FORMAT: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
}
