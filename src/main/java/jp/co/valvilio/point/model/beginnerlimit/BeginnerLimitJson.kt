package jp.co.valvilio.point.model.beginnerlimit

/**
 * id defaults to 1, so instances built without an explicit id share it.
 */
data class BeginnerLimitJson(
    var json: String? = null,
    val id: Int = 1
)
