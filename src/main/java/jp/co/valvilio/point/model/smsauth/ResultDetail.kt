package jp.co.valvilio.point.model.smsauth

import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

/**
 * The v1 check's `<result_detail>` element: its text is the detail (e.g. API_MAINTENANCE).
 */
@Xml
data class ResultDetail(@TextContent val value: String?)
