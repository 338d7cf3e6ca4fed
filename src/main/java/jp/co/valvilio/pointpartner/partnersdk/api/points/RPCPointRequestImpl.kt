/*
 * Implements the SDK's cancellable point request by forwarding cancel to the point repository's
 * cancelPointRequest.
 */
package jp.co.valvilio.pointpartner.partnersdk.api.points

import jp.co.valvilio.point.data.repository.PointRepositoryImpl
import jp.co.valvilio.pointpartner.partnersdk.RPCPointRequest

class RPCPointRequestImpl(private val pointRepository: PointRepositoryImpl) :
    RPCPointRequest {
    override fun cancel() {
        pointRepository.cancelPointRequest()
    }

}
