package jp.co.valvilio.point.util

import java.util.UUID

/**
 * A fresh id for each token request, sent as its Authorization header.
 */
object RequestIdGenerator {
    @JvmStatic
    fun generate(): String = UUID.randomUUID().toString()
}
