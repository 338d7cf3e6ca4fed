/*
 * Wraps one repository call with two callbacks: success posts a fresh subscribed response and
 * failure sets the state to 1. Nothing in this class sets the state to 2 or back to 0.
 */
package jp.co.valvilio.point.view.mailmagazine

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import jp.co.valvilio.point.data.repository.MailMagazineRepositoryImpl
import jp.co.valvilio.point.model.mailmagazine.MailMagazineSubscriptionResponse

/**
 * Subscribes the signed-in user to the mail magazine. A success posts a subscribed response; a
 * failure posts 1 on the state (0 is the idle start value, 2 would ask for another try).
 */
class MailMagazineViewModel(private val repository: MailMagazineRepositoryImpl) : ViewModel() {

    private val response = MutableLiveData<MailMagazineSubscriptionResponse>()
    /**
     * Created with 0, so the LiveData already has a value and observers receive 0 as soon as they
     * are active.
     */
    private val state = MutableLiveData(0)

    val subscriptionResponse: LiveData<MailMagazineSubscriptionResponse>
        get() = response

    val subscriptionState: LiveData<Int>
        get() = state

    fun subscribeMailMagazine(context: Context) {
        // Both callbacks assign value directly, which LiveData allows only on the main thread, so
        // they must be called there.
        repository.mailMagazineRequestWithOutCache(
            context,
            { response.value = MailMagazineSubscriptionResponse(true) },
            { state.value = 1 }
        )
    }
}
