/*
 * Suspends while the view model's repository deletes the stored point info.
 */
package jp.co.valvilio.pointpartner.partnersdk.api.points

class DeletePointInfoLambda (private val viewModel: PointsViewModel){
    suspend operator fun invoke(){
                viewModel.repository.deletePointInfo()
    }
}
