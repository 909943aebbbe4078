/*
 * Creates a controller from the view model each time the view is created and keeps it for
 * subclasses. createLogicController builds it, and getLogicController reads it back.
 */
package app.state3

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel

abstract class LogicFragment<LogicController : Any, ViewModelClass : ViewModel>(
    viewModelClazz: Class<ViewModelClass>
) : ViewModelFragment<ViewModelClass>(viewModelClazz) {

    private var logicController: LogicController? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initLogicController()
    }

    /**
     * This throws until onViewCreated has stored a controller, so subclasses must not call it
     * earlier.
     */
    protected fun getLogicController(): LogicController =
        logicController ?: throw UninitializedPropertyAccessException("lateinit property logicController has not been initialized")

    protected abstract fun createLogicController(viewModel: ViewModelClass): LogicController

    protected fun setLogicController(logicController: LogicController) {
        this.logicController = logicController
    }

    /**
     * A view recreation calls this again, and the new controller replaces the previous one.
     */
    protected fun initLogicController() {
        setLogicController(createLogicController(viewModel))
    }

}
