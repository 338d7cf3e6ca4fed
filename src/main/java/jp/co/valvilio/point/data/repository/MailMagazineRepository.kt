/*
 * Declares a Volley callback form of the mail-magazine request, which takes a Context and nullable
 * listeners, and a Flow form that takes an access token and yields a nullable
 * MailMagazineErrorResponse.
 */
package jp.co.valvilio.point.data.repository

import android.content.Context

import com.android.volley.Response

import jp.co.valvilio.point.model.mailmagazine.MailMagazineErrorResponse

import kotlinx.coroutines.flow.Flow

interface MailMagazineRepository {

    fun mailMagazineRequestWithOutCache(
        context: Context,
        listener: Response.Listener<String>?,
        errorListener: Response.ErrorListener?
    )

    fun mailMagazineRequest(accessToken: String): Flow<MailMagazineErrorResponse?>
}
