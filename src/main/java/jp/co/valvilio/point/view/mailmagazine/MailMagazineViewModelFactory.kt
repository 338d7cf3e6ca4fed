/*
 * Ignores modelClass and always returns a MailMagazineViewModel; because of erasure, asking for
 * another class fails with a cast error at the caller.
 */
package jp.co.valvilio.point.view.mailmagazine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import jp.co.valvilio.point.data.repository.MailMagazineRepositoryImpl

/** Builds the [MailMagazineViewModel] with its repository. */
class MailMagazineViewModelFactory(private val repository: MailMagazineRepositoryImpl) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MailMagazineViewModel(repository) as T
}
