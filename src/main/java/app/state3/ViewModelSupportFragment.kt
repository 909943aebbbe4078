/*
 * DialogFragment base that gets a view model of the given class, scoped to this fragment.
 */
package app.state3

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

abstract class ViewModelSupportFragment<ViewModelClass : ViewModel>(
    private val viewModelClass: Class<ViewModelClass>
) :
    DialogFragment() {
    protected lateinit var viewModel: ViewModelClass
    private fun createViewModel() = ViewModelProvider(this).get(viewModelClass)
    protected fun initViewModel() {
        viewModel = createViewModel()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so viewModel is already set for any work the base onCreate
        // triggers.
        initViewModel()
        super.onCreate(savedInstanceState)
    }
}
