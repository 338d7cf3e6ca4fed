/*
 * Calls to the token endpoint: form-encoded POSTs that exchange either an authorization code with
 * its PKCE verifier, or a refresh token, for a TokenData result. Each call takes a caller-built
 * Authorization header and an explicit grant_type.
 */
package jp.co.valvilio.point.data.repository.remote

import jp.co.valvilio.point.model.auth.TokenData
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

internal interface TokenService {
    /**
     * Exchanges an authorization code and its PKCE code_verifier for tokens.
     */
    @FormUrlEncoded
    @POST("sso/token")
    suspend fun getToken(
        @Header("Authorization") auth: String,
        @Field("client_id") clientId: String,
        @Field("code") code: String,
        @Field("code_verifier") codeVerifier: String,
        @Field("grant_type") grantType: String,
        @Field("redirect_uri") redirectUri: String
    ): TokenData

    /**
     * The leading slash resolves this path from the host root, while sso/token without it is
     * appended to the base URL's path; both reach the same endpoint only when the base URL has no
     * path.
     */
    @FormUrlEncoded
    @POST("/sso/token")
    suspend fun refreshToken(
        @Header("Authorization") auth: String,
        @Field("client_id") clientId: String,
        @Field("refresh_token") refreshToken: String,
        @Field("grant_type") grantType: String
    ): TokenData

    /**
     * Sends the same fields to the same path as getToken; only the method name differs.
     */
    @FormUrlEncoded
    @POST("sso/token")
    suspend fun getIdToken(
        @Header("Authorization") auth: String,
        @Field("client_id") clientId: String,
        @Field("code") code: String,
        @Field("code_verifier") codeVerifier: String,
        @Field("grant_type") grantType: String,
        @Field("redirect_uri") redirectUri: String
    ): TokenData
}
