/*
 * Declares point-data access in two styles. The Context-taking total-point calls report through an
 * RPCPointRequest.OnPointListener, while getPointInfo returns a Flow of a nullable
 * PointInfoResponse for an access token.
 */
package jp.co.valvilio.point.data.repository

import android.content.Context

import jp.co.valvilio.pointpartner.partnersdk.RPCPointRequest
import jp.co.valvilio.pointpartner.partnersdk.api.points.PointInfoResponse

import kotlinx.coroutines.flow.Flow

interface PointRepository {

    fun cancelPointRequest()
    fun getTotalPointWithoutCache(context: Context, listener: RPCPointRequest.OnPointListener)

    suspend fun deletePointInfo()

    fun getPointInfo(accessToken: String): Flow<PointInfoResponse?>

    fun getTotalPoint(context: Context, listener: RPCPointRequest.OnPointListener)

}
