/*
 * Base fragment that gets a view model of the given class, scoped to this fragment through
 * ViewModelProvider, once super.onViewCreated has run; viewModel cannot be read before that point.
 */
package app.state3

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

abstract class ViewModelFragment<ViewModelClass : ViewModel>(
    private val viewModelClass: Class<ViewModelClass>
) : BaseFragment() {
    protected lateinit var viewModel: ViewModelClass
    private fun createViewModel() = ViewModelProvider(this).get(viewModelClass)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }
    protected fun initViewModel() {
        viewModel = createViewModel()
    }
}
