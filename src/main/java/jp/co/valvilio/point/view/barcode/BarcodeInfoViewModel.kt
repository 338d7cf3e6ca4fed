/*
 * Holds a barcode card's state for the UI in a StateFlow and several LiveData fields, filled by
 * coroutines in viewModelScope that call the barcode, compatibility and beginner-limit
 * repositories. fetchBarcodeInfo with a Boolean reads a token from TokenManager and asks for a
 * one-time barcode number. When that request fails, it passes the response to the suspend
 * overload, which branches on the HTTP error code. checkBeginnerLimit reads the beginner-limit
 * JSON and gets the level from data.limit_level. It then builds a Level1 or Level2 through
 * buildBeginnerLimitJson and Gson and finishes by posting notifyResult. The action classes receive
 * this view model and write its internal fields.
 */
package jp.co.valvilio.point.view.barcode

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import android.view.WindowManager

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
import jp.co.valvilio.point.data.repository.remote.RetrofitRequestFactory
import jp.co.valvilio.point.model.barcode.BarcodeNumberInfo
import jp.co.valvilio.point.model.barcode.BarcodeNumberInfoResponse
import jp.co.valvilio.point.model.beginnerlimit.Level1
import jp.co.valvilio.point.model.beginnerlimit.Level2
import jp.co.valvilio.point.model.compatibility.AppDetails
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.TokenManager
import jp.co.valvilio.point.view.compatibility.CompatibilityListener
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl

import kotlin.jvm.Throws

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class BarcodeInfoViewModel(
	internal val barcodeRepository: BarcodeRepositoryImpl,
	private val compatibilityRepository: CompatibilityRepositoryImpl,
	private val beginnerLimitRepository: BeginnerLimitRepositoryImpl,
	internal val keystoreManager: KeystoreManager
) : ViewModel() {

	/**
	 * Null means no barcode is held; resetState restores that value.
	 */
	internal val barcodeInfoState = MutableStateFlow<BarcodeNumberInfo?>(null)
	val barcodeInfoFlow: StateFlow<BarcodeNumberInfo?> = barcodeInfoState

	private val _notifyResult = MutableLiveData<List<Any>?>()
	val notifyResult: LiveData<List<Any>?> = _notifyResult

	private val _level1Result = MutableLiveData<Level1?>()
	val level1ResultView: LiveData<Level1?> = _level1Result

	private val _level2Result = MutableLiveData<Level2>()
	val level2ResultView: LiveData<Level2> = _level2Result

	private val _barcodeState = MutableLiveData<BarcodeState>()
	val barcodeStateView: LiveData<BarcodeState> = _barcodeState

	internal var currentStep = 1

	private val stepTwo = 2

	private val stepThree = 3

	/**
	 * The initial value is 1, not null, so an observer receives 1 as soon as it subscribes.
	 */
	internal val retryStepState = MutableLiveData<Int?>(1)
	val retryStepView: LiveData<Int?> = retryStepState

	/**
	 * Starts at 1 until an HTTP error code from the suspend fetchBarcodeInfo replaces it.
	 */
	private val _httpErrorCodeEvent = MutableLiveData<Int?>(1)
	val httpErrorCodeEventView: LiveData<Int?> = _httpErrorCodeEvent

	fun refresh() {
		// RefreshAction runs in viewModelScope, so clearing the view model cancels it.
		viewModelScope.launch { RefreshAction(this@BarcodeInfoViewModel).run() }
	}

	fun checkCompatibility(
		telephonyManager: TelephonyManager,
		windowManager: WindowManager,
		appDetails: AppDetails,
		listener: CompatibilityListener,
		preference: RPCPreferenceUtilsImpl
	) {
		// Nothing is stored here; the listener and preference are passed through unchanged.
		compatibilityRepository.getCompatibilityInfo(telephonyManager, windowManager, appDetails, listener, preference)
	}

	/** Reads the kept barcode into barcodeInfoFlow. */
	fun loadBarcodeInfo() {
		viewModelScope.launch { BarcodeInfoLoadAction(this@BarcodeInfoViewModel).load() }
	}

	/** Drops the barcode in memory after an answer that must not leave it on the card. */
	fun resetState() {
		barcodeInfoState.value = null
	}

	/**
	 * Asks for a one-time barcode with the access token, refreshed first when refreshToken. A
	 * refused or failed request (no token counts as refused) goes to the error handling below; an
	 * answer is kept, and published with the kept device check as a CompatibilityResult, which
	 * also settles the barcode side of the card's check.
	 */
	fun fetchBarcodeInfo(refreshToken: Boolean, tokenManager: TokenManager, preference: RPCPreferenceUtilsImpl) {
		viewModelScope.launch {
			// Set before the token work, so the loading state also covers the token refresh.
			_barcodeState.value = LoadingState
			if (refreshToken) {
				// first() suspends until updateTokenFlow emits once, so the tokenFlow read below
				// happens after that emission.
				tokenManager.updateTokenFlow(tokenManager.refreshToken()).first()
			}
			val token = tokenManager.tokenFlow().first()
			// Without a token, no request is made and response stays null.
			val response = token?.let { barcodeRepository.getBarcodeNumberInfo(keystoreManager, it, true) }
			if (response == null || response.httpErrorCode != null) {
				// With no token, a made-up response with httpErrorCode 401 takes the reauthorize
				// branch; a real 400 takes the 400 branch.
				fetchBarcodeInfo(response ?: BarcodeNumberInfoResponse(httpErrorCode = 401), tokenManager)
			} else {
				barcodeInfoState.value = barcodeRepository.getBarcodeInfo(keystoreManager)
				// catch swallows errors from the flow, and firstOrNull yields null for an empty or
				// failed flow, so compatibilityInfo may be null.
				val compatibilityInfo = compatibilityRepository.getCompatInfoFromDb().catch { }.firstOrNull()
				_barcodeState.value = CompatibilityResult(compatibilityInfo, response, true)
			}
		}
	}

	/**
	 * The beginner limit, from the beginner-limit JSON (its URL a setting; kept in Room, and the
	 * kept one is used when the JSON cannot be had and the limit was shown before). Its data names
	 * the level (limit_level) and the texts (account_summary); without a level there is no limit
	 * and level1 is null. notifyResult tells that the check is done.
	 */
	fun checkBeginnerLimit(isShown: Boolean, ctx: Context) {
		viewModelScope.launch {
			// The system property, when set, replaces the default URL; contentUrl is applied to
			// whichever one is used.
			val url = RetrofitRequestFactory.contentUrl(System.getProperty(BEGINNER_LIMIT_URL_SETTING, BEGINNER_LIMIT_URL))
			// The cached JSON is read only when the network gives nothing and isShown is true;
			// otherwise json stays null.
			val json = beginnerLimitRepository.fetchBeginnerLimitJsonAsync(url).await()
				?: if (isShown) beginnerLimitRepository.fetchCacheBeginnerLimit().first() else null
			// A missing JSON or a missing data object leaves data null.
			val data = json?.json?.let { JSONObject(it).optJSONObject("data") }
			val level = data?.optString("limit_level")
			// A null or empty level clears level1 only; level2ResultView keeps its last value.
			if (level.isNullOrEmpty()) {
				_level1Result.value = null
			} else {
				// data is known to be non-null here because a non-empty level could only come from
				// it.
				postBeginnerLimit(level, data.optJSONObject("account_summary"))
			}
			// An empty list when there is no level, otherwise a single element, for example
			// ["level_1"].
			_notifyResult.value = listOfNotNull(level)
		}
	}

	@SuppressLint("CheckResult")
	suspend fun fetchBarcodeInfo(
		response: BarcodeNumberInfoResponse,
		tokenManager: TokenManager
	) {

		when (response.httpErrorCode) {
			401 -> {
				// Starts a separate coroutine; this branch sets no barcode, error-code or state
				// value itself.
				viewModelScope.launch { ReauthorizeAction(this@BarcodeInfoViewModel, tokenManager).run() }
			}

			400 -> {
				// The kept barcode is still loaded, so the card can show it next to the error.
				barcodeInfoState.value = barcodeRepository.getBarcodeInfo(keystoreManager)
				// postValue delivers on the main thread later, unlike the direct value assignment
				// used for barcodeInfoState.
				_httpErrorCodeEvent.postValue(response.httpErrorCode)
				_barcodeState.postValue(
					ErrorState(
						"Error",
						response
					)
				)
			}

			else -> {
				// Any code other than 401 or 400, for example 500, arrives here; ErrorState gets
				// no response.
				barcodeInfoState.value = barcodeRepository.getBarcodeInfo(keystoreManager)
				_httpErrorCodeEvent.postValue(response.httpErrorCode)
				_barcodeState.postValue(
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
		// Only the exact text "level_1" picks Level1; any other level, for example "level_3",
		// becomes Level2.
		if (limitLevel == "level_1") {
			// The object is serialized by buildBeginnerLimitJson and then parsed back by Gson into
			// the same type.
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
		/** Setting (Java system property) with the beginner-limit JSON's URL. */
		const val BEGINNER_LIMIT_URL_SETTING = "sdk.url.beginner_limit"
		const val BEGINNER_LIMIT_URL = "https://pointcard.example/sp/inc/app_sdk/beginner_limit/psdk_beginner_limit.json"

		private fun isBlankText(value: String?): Boolean {
			return value?.replace("\u200B", "")?.isBlank() ?: true
		}

		private fun removeColons(matchResult: MatchResult): CharSequence {
			return matchResult.value.replace(":", "")
		}

		fun parseDateToMillis(dateString: String): Long {
			// Blank input and any parse failure below both give 0L.
			if (dateString.isBlank()) return 0L

			return try {
				// Turns a trailing offset such as "+09:00" into "+0900", the form the Z pattern
				// letter reads.
				val regex = Regex("(\\+|\\-)\\d{2}:(\\d{2})$")
				val dateText = regex.replace(dateString) { matchResult ->
					removeColons(matchResult)
				}
				val date = isoDateFormat.parse(dateText)
				date?.time ?: 0L
			} catch (_: Exception) {
				0L
			}
		}

		/**
		 * The Z in the pattern requires a numeric offset in the text; the UTC time zone only sets
		 * this formatter's default zone.
		 */
		@SuppressLint("SimpleDateFormat")
		private val isoDateFormat: SimpleDateFormat =
			SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN).apply {
				timeZone = TimeZone.getTimeZone("UTC")
			}

		@SuppressLint("DefaultLocale")
		@Throws(JSONException::class)
		private fun buildBeginnerLimitJson(
			accountSummary: JSONObject?,
			clazz: Class<*>
		): String {
			// These defaults remain when accountSummary is null or its fields are blank.
			var title = "使えるポイントに一部制限があります"
			var primaryTitle: String? = null
			var primaryBody: String? = null
			var secondaryTitle = "ポイント利用について"
			var secondaryBody =
				"登録から一定期間、お支払い時にご利用いただけるポイント数に制限があります"

			if (accountSummary != null) {
				// The has and isNull checks turn a missing key or a JSON null into null, instead
				// of getString's text "null" for a JSON null.
				val rawMessage =
					if (accountSummary.has("msg") && !accountSummary.isNull("msg")) accountSummary.getString("msg") else null
				title = if (!rawMessage.isNullOrBlank())
					rawMessage
				else "使えるポイントに一部制限があります"

				primaryTitle =
					if (accountSummary.has("primary_title") && !accountSummary.isNull("primary_title")) accountSummary.getString("primary_title") else null
				primaryBody =
					if (accountSummary.has("primary_body") && !accountSummary.isNull("primary_body")) accountSummary.getString("primary_body") else null

				// Both primary texts must be non-blank; if either one is blank, both are dropped.
				if (isBlankText(primaryTitle) || isBlankText(primaryTitle?.trim())
					|| isBlankText(primaryBody) || isBlankText(primaryBody?.trim())
				) {
					primaryTitle = null
					primaryBody = null
				}

				val secTitle =
					if (accountSummary.has("secondary_title") && !accountSummary.isNull("secondary_title")) accountSummary.getString("secondary_title") else null
				val secBody =
					if (accountSummary.has("secondary_body") && !accountSummary.isNull("secondary_body")) accountSummary.getString("secondary_body") else null

				// The secondary texts are replaced only as a pair; if either is blank, both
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

			// Level2 has no primary fields, so any primary texts read for level 2 are not carried
			// into it.
			return if (clazz == Level1::class.java) {
				Gson().toJson(
					Level1(
						msg = title,
						primaryTitle = primaryTitle,
						primaryBody = primaryBody,
						secondaryTitle = secondaryTitle,
						secondaryBody = secondaryBody,
						detailsUrl = "https://help.example/detail/000032148?scid=beginner_limitation",
						beginnerLimitLevel = "level_1"
					)
				)
			} else {
				Gson().toJson(
					Level2(
						msg = title,
						secondaryTitle = secondaryTitle,
						secondaryBody = secondaryBody,
						detailsUrl = "https://help.example/detail/000032148?scid=beginner_limitation",
						beginnerLimitLevel = "level_2"
					)
				)
			}
		}
	}
}
