/*
 * Builds only ListContentViewModel and throws IllegalArgumentException for any class not
 * assignable from it. The unchecked cast holds because a class that passes the check is
 * ListContentViewModel or one of its supertypes.
 */
package jp.co.valvilio.point.view.listcontent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import jp.co.valvilio.point.data.repository.ListContentRepositoryImpl

class ListContentViewModelFactory(private val repository: ListContentRepositoryImpl) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(ListContentViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return ListContentViewModel(repository) as T
    }
}
