/*
 * Lets Retrofit decode PointInfoResponse bodies from plain CSV instead of JSON, and declines every
 * other type so that later converter factories handle those.
 */
package jp.co.valvilio.pointpartner.partnersdk.api.points

import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

class PointInfoConverterFactory : Converter.Factory() {


    // Reads the first line of the CSV response: fixed, unfixed, term and cash points.
    private fun parseCsvResponse(body: ResponseBody?): PointInfoResponse? {
        // A null body throws here instead of yielding null; use closes the reader after the single
        // line is read.
        val inputStream = body!!.byteStream()
        val reader = BufferedReader(InputStreamReader(inputStream))
        val csvLine = reader.use { it.readLine() }


        if (csvLine != null) {
            val values = csvLine.split(",")
            // Columns beyond the fourth are ignored; a missing line, fewer than four columns or
            // any non-integer field (toInt does not trim, so " 5" fails) all end in null.
            if (values.size < 4) {
                println("Invalid CSV format: Not enough values")
            } else {
                try {
                    val fixedPoints = values[0].toInt()
                    val unfixedPoints = values[1].toInt()
                    val termPoints = values[2].toInt()
                    val rCashPoints = values[3].toInt()
                    // Example: "120,30,5,10" gives fixed 120, unfixed 30, term 5, cash 10, with
                    // httpErrorCode set to 0.
                    return PointInfoResponse(
                        fixedPoints, unfixedPoints, termPoints, rCashPoints, 0
                    )
                } catch (e: NumberFormatException) {
                    println("Invalid CSV format: NumberFormatException")
                }
            }
        }
        return null
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return if (type == PointInfoResponse::class.java) {
            Converter { body -> parseCsvResponse(body) }
        } else {
            null
        }
    }
}
