package jp.co.valvilio.point.data.repository.remote

import jp.co.valvilio.point.model.beginnerlimit.BeginnerLimitInfo
import retrofit2.http.GET
import retrofit2.http.Url

interface BeginnerLimitService {
    /**
     * The URL passed here is absolute and replaces the base URL.
     */
    @GET
    suspend fun getBeginnerLimitJson(@Url url: String): BeginnerLimitInfo
}
