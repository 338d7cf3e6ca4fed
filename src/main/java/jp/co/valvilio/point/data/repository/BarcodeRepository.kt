/*
 * Declares the barcode data contract in two call styles: Volley-style listener callbacks for the
 * OTBNumberInfo request, and suspend functions that return a nullable BarcodeNumberInfo or
 * BarcodeNumberInfoResponse. Most calls take a KeystoreManager, so the caller supplies it on each
 * call.
 */
package jp.co.valvilio.point.data.repository

import com.android.volley.Response

import jp.co.valvilio.point.model.barcode.BarcodeNumberInfo
import jp.co.valvilio.point.model.barcode.BarcodeNumberInfoResponse
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.TokenManager
import jp.co.valvilio.pointpartner.barcode.api.model.OTBNumberInfo

interface BarcodeRepository {

    fun cancelBarcodeRequest()
    /**
     * Both listeners are nullable, so a caller may pass null for either one.
     */
    fun getBarcodeNumberWithOutCache(
        tokenManager: TokenManager,
        keystoreManager: KeystoreManager,
        listener: Response.Listener<OTBNumberInfo>?,
        errorListener: Response.ErrorListener?
    )

    fun getBarcodeNumberFromDB(keystoreManager: KeystoreManager)

    suspend fun deleteBarcodeInfo()

    fun getBarcodeNumberFromRepository(): BarcodeNumberInfo?

    suspend fun getBarcodeInfo(keystoreManager: KeystoreManager): BarcodeNumberInfo?

    suspend fun getBarcodeNumberInfo(
        keystoreManager: KeystoreManager,
        accessToken: String,
        saveBarcodeInfo: Boolean,
    ): BarcodeNumberInfoResponse?
}
