package jp.co.valvilio.point.view.barcode

import android.annotation.SuppressLint

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import jp.co.valvilio.point.data.repository.BarcodeRepositoryImpl
import jp.co.valvilio.point.data.repository.BeginnerLimitRepositoryImpl
import jp.co.valvilio.point.data.repository.CompatibilityRepositoryImpl
import jp.co.valvilio.point.model.barcode.BarcodeNumberInfoResponse
import jp.co.valvilio.point.model.beginnerlimit.Level1
import jp.co.valvilio.point.model.beginnerlimit.Level2
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.TokenManager

import kotlin.jvm.Throws

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

internal class BarcodeInfoViewModel(
	private val barcodeRepository: BarcodeRepositoryImpl,
	private val compatibilityRepository: CompatibilityRepositoryImpl,
	private val beginnerLimitRepository: BeginnerLimitRepositoryImpl,
	private val keystoreManager: KeystoreManager
) : ViewModel() {

	/**
	 * Stays null until fetchBarcodeInfo stores the repository result for a non-401 response.
	 */
	private val _barcodeInfoState = MutableStateFlow<BarcodeInfoResponse?>(null)
	val barcodeInfoFlow: StateFlow<BarcodeInfoResponse?> = _barcodeInfoState

	private val _notifyResult = MutableLiveData<List<Any>?>()
	val notifyResult: LiveData<List<Any>?> = _notifyResult

	private val _level1Result = MutableLiveData<Level1?>()
	val level1ResultView: LiveData<Level1?> = _level1Result

	private val _level2Result = MutableLiveData<Level2?>()
	val level2ResultView: LiveData<Level2?> = _level2Result

	private val _errorEvent = MutableLiveData<ErrorState?>()
	val errorEventView: LiveData<ErrorState?> = _errorEvent

	private var currentStep = 1

	private val stepTwo = 2

	private val stepThree = 3

	/**
	 * Starts at 1, not null, so observers get a value before any response arrives.
	 */
	private val _httpErrorCodeState = MutableLiveData<Int?>(1)
	val httpErrorCodeStateView: LiveData<Int?> = _httpErrorCodeState

	private val _httpErrorCodeEvent = MutableLiveData<Int?>(1)
	val httpErrorCodeEventView: LiveData<Int?> = _httpErrorCodeEvent

	fun refresh() {
		viewModelScope.launch { RefreshAction(this@BarcodeInfoViewModel) }
	}

	@SuppressLint("CheckResult")
	suspend fun fetchBarcodeInfo(
		response: BarcodeNumberInfoResponse,
		tokenManager: TokenManager
	) {

		// 401 only launches reauthorization; barcode state and error events stay untouched. The
		// launch means this function returns without waiting for it.
		when (response.httpErrorCode) {
			401 -> {
				viewModelScope.launch { ReauthorizeAction(this@BarcodeInfoViewModel, tokenManager) }
			}

			400 -> {
				// The barcode state is set at once, while the two postValue calls are delivered
				// later on the main thread, so collectors can see the new state before the error
				// event.
				_barcodeInfoState.value = barcodeRepository.getBarcodeInfo(keystoreManager)
				_httpErrorCodeEvent.postValue(response.httpErrorCode)
				// Only 400 passes the response into ErrorState; every other code, including
				// unlisted ones, passes null.
				_errorEvent.postValue(
					ErrorState(
						"Error",
						response
					)
				)
			}

			else -> {
				_barcodeInfoState.value = barcodeRepository.getBarcodeInfo(keystoreManager)
				_httpErrorCodeEvent.postValue(response.httpErrorCode)
				_errorEvent.postValue(
					ErrorState(
						"Error",
						null
					)
				)
			}
		}
	}

	@Throws(JSONException::class)
	fun postBeginnerLimit(limitLevel: String?, accountSummary: JSONObject?) {
		// Any other value, including null, builds Level2.
		if (limitLevel == "level_1") {
			_level1Result.value =
				Gson().fromJson(
					buildBeginnerLimitJson(
						accountSummary,
						Level1::class.java
					), Level1::class.java
				)
		} else {
			_level2Result.value =
				Gson().fromJson(
					buildBeginnerLimitJson(
						accountSummary,
						Level2::class.java
					), Level2::class.java
				)
		}
	}

	companion object {
		private fun isBlankText(value: String?): Boolean {
			// U+200B is stripped so a string of only zero-width spaces counts as blank; null
			// counts as blank too.
			return value?.replace("\u200B", "")?.isBlank() ?: true
		}

		private fun removeColons(matchResult: MatchResult): CharSequence {
			return matchResult.value.replace(":", "")
		}

		fun parseDateToMillis(dateString: String): Long {
			// 0 stands for "no date": blank input and any parse failure both return it.
			if (dateString.isBlank()) return 0L

			return try {
				var dataStr = dateString
				// Pattern Z expects an offset like +0900, so a trailing +09:00 is rewritten to
				// +0900 first.
				val regex = Regex("(\\+|\\-)\\d{2}:(\\d{2})$")
				dataStr = regex.replace(dataStr) { matchResult ->
					removeColons(matchResult)
				}
				val date = isoDateFormat.parse(dataStr)
				date?.time ?: 0L
			} catch (_: Exception) {
				0L
			}
		}

		@SuppressLint("SimpleDateFormat")
		private val isoDateFormat: SimpleDateFormat =
			SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN).apply {
				// The offset in the string decides the instant; the fixed JAPAN locale keeps
				// parsing independent of the device locale.
				timeZone = TimeZone.getTimeZone("UTC")
			}

		@SuppressLint("DefaultLocale")
		@Throws(JSONException::class)
		private fun buildBeginnerLimitJson(
			accountSummary: JSONObject?,
			clazz: Class<*>
		): String {
			// Defaults apply when accountSummary is null or a field is missing or blank.
			var title = "使えるポイントに一部制限があります"
			var primaryTitle: String? = null
			var primaryBody: String? = null
			var secondaryTitle = "ポイント利用について"
			var secondaryBody =
				"登録から一定期間、お支払い時にご利用いただけるポイント数に制限があります"

			if (accountSummary != null) {
				val json = accountSummary
				val rawMessage =
					if (json.has("msg") && !json.isNull("msg")) json.getString("msg") else null
				title = if (!rawMessage.isNullOrBlank())
					rawMessage
				else "使えるポイントに一部制限があります"

				primaryTitle =
					if (json.has("primary_title") && !json.isNull("primary_title")) json.getString("primary_title") else null
				primaryBody =
					if (json.has("primary_body") && !json.isNull("primary_body")) json.getString("primary_body") else null

				// The primary section is kept only as a pair: one blank title or body clears both.
				if (isBlankText(primaryTitle) || isBlankText(primaryTitle?.trim())
					|| isBlankText(primaryBody) || isBlankText(primaryBody?.trim())
				) {
					primaryTitle = null
					primaryBody = null
				}

				val secTitle =
					if (json.has("secondary_title") && !json.isNull("secondary_title")) json.getString("secondary_title") else null
				val secBody =
					if (json.has("secondary_body") && !json.isNull("secondary_body")) json.getString("secondary_body") else null

				// Secondary texts are replaced only when both are non-blank; otherwise both
				// defaults stay.
				if (!secTitle.isNullOrBlank() && !secBody.isNullOrBlank()) {
					secondaryTitle = secTitle
					secondaryBody = secBody
				}

			} else if (clazz == Level1::class.java) {
				// Without server data, level 1 shows the default texts in its primary section
				primaryTitle = "ポイント利用について"
				primaryBody =
					"登録から一定期間、お支払い時にご利用いただけるポイント数に制限があります"
			}

			// The JSON is read back into the same class by postBeginnerLimit. Level2 has no
			// primary fields, so primaryTitle and primaryBody are dropped there.
			return if (clazz == Level1::class.java) {
				Gson().toJson(
					Level1(
						titleMessage = title,
						primaryInfoTitle = primaryTitle,
						primaryInfoBody = primaryBody,
						secondaryInfoTitle = secondaryTitle,
						secondaryInfoBody = secondaryBody,
						url = "https://help.example/detail/000032148?scid=beginner_limitation",
						beginnerLevel = "level_1"
					)
				)
			} else {
				Gson().toJson(
					Level2(
						titleMessage = title,
						secondaryInfoTitle = secondaryTitle,
						secondaryInfoBody = secondaryBody,
						url = "https://help.example/detail/000032148?scid=beginner_limitation",
						beginnerLevel = "level_2"
					)
				)
			}
		}
	}
}
