package jp.co.valvilio.api.raeserver.engine.model

/**
 * The OAuth grant a TokenParam asks for; TokenParam parcels it by constant name.
 */
enum class GrantType {
    AUTHORIZATION_CODE,
    REFRESH_TOKEN
}
