package jp.co.valvilio.point.model.smsauth

import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

/**
 * The v1 check's `<result_status>` element: its text is the status (SUCCESS, MAINTENANCE, ...).
 */
@Xml
data class ResultStatus(@TextContent val value: String?)
