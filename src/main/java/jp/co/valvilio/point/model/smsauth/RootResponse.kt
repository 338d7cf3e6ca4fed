/*
 * Maps an XML document whose root element is named root into one immutable value through TikXml
 * annotations.
 */
package jp.co.valvilio.point.model.smsauth

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * Element binds a child element to a nested type, while PropertyElement reads an element's text as
 * a string.
 */
@Xml(name = "root")
data class RootResponse (
        @Element(name = "result_status") val resultStatus: ResultStatus?,
        @Element(name = "result_detail") val resultDetail: ResultDetail?,
        @PropertyElement(name = "auth_status") val authStatus: String?,
        @PropertyElement(name = "lock_type") val lockType: String?
)
