/*
 * Shows an AlertDialog and reports which button was tapped through the parent fragment manager's
 * fragment-result API. newInstance packs the request key, texts and cancelable flag into the
 * arguments bundle. onCreate copies them into fields before onCreateDialog builds the dialog from
 * those fields. A button click posts a bundle under the caller's request key, which the caller's
 * listener decodes with isPositiveResult.
 */
package app.alert

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.mbdiffusion.agriaffaires.R
import androidx.core.os.bundleOf

class AlertDialogFragment : DialogFragment() {

    companion object AlertDialogFactory {
        private const val ARG_PREFIX = "MBDAlertComponent_"
        private const val REQUEST_KEY = ARG_PREFIX + "REQUEST_KEY"
        private const val TITLE_KEY = ARG_PREFIX + "TITLE_KEY"
        private const val MESSAGE_KEY = ARG_PREFIX + "MESSAGE_KEY"
        private const val POSITIVE_TEXT_KEY = ARG_PREFIX + "POSITIVE_TEXT_KEY"
        private const val NEGATIVE_TEXT_KEY = ARG_PREFIX + "NEGATIVE_TEXT_KEY"
        private const val IS_CANCELABLE_KEY = ARG_PREFIX + "IS_CANCELABLE_KEY"
        /**
         * Public so a result listener can read the value; the negative code stays private and
         * callers test results only through isPositiveResult.
         */
        const val RESULT_KEY = ARG_PREFIX + "RESULT_KEY"
        const val RESULT_POSITIVE = 0
        private const val RESULT_NEGATIVE = 1

        /**
         * A null positiveText or negativeText leaves that button off the dialog. If both are null,
         * the dialog has no buttons and can only be closed by cancelling, when isCancelable allows
         * it.
         */
        fun newInstance(
            requestKey: String,
            title: String,
            message: String,
            positiveText: String?,
            negativeText: String?,
            isCancelable: Boolean
        ): AlertDialogFragment {
            val arguments = bundleOf(
                REQUEST_KEY to requestKey,
                TITLE_KEY to title,
                MESSAGE_KEY to message,
                POSITIVE_TEXT_KEY to positiveText,
                NEGATIVE_TEXT_KEY to negativeText,
                IS_CANCELABLE_KEY to isCancelable
            )
            val fragment = AlertDialogFragment()
            // Values go through arguments rather than constructor parameters because the framework
            // restores the arguments bundle when it recreates the fragment.
            fragment.setArguments(arguments)
            return fragment
        }

        /**
         * getInt falls back to -1 when the key is missing. Only 0 gives true, so a missing key or
         * RESULT_NEGATIVE (1) both read as not positive.
         */
        fun isPositiveResult(data: Bundle): Boolean = (data.getInt(RESULT_KEY, -1) == RESULT_POSITIVE)
    }

    private var requestKey: String? = null
    private var title: String? = null
    private var message: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    /**
     * Defaults to true, matching the fallback used when the flag is read from the arguments.
     */
    private var isCancelable: Boolean = true

    /**
     * requireNotNull throws IllegalArgumentException if onCreate found no arguments and requestKey
     * was never set.
     */
    private fun onPositiveClick(di: DialogInterface, i: Int) {
        parentFragmentManager.setFragmentResult(
            requireNotNull(requestKey), bundleOf(
                RESULT_KEY to RESULT_POSITIVE
            )
        )
    }

    private fun onNegativeClick(di: DialogInterface, i: Int) {
        parentFragmentManager.setFragmentResult(
            requireNotNull(requestKey), bundleOf(
                RESULT_KEY to RESULT_NEGATIVE
            )
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.MBDAlert)
            .setTitle(title)
            .setMessage(message)

        // Each button is added only when its label is present, so a null label means no button and
        // no result for that choice.
        positiveText?.let { builder.setPositiveButton(it) { di, which -> onPositiveClick(di, which) } }
        negativeText?.let { builder.setNegativeButton(it) { di, which -> onNegativeClick(di, which) } }

        // Set on the DialogFragment, which decides whether the back key and outside touches
        // dismiss the dialog.
        setCancelable(isCancelable)

        return builder.create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // With null arguments, the fields keep their defaults and requestKey stays null, so a
        // later button click throws in requireNotNull.
        args?.let { param ->
            requestKey = requireNotNull(param.getString(REQUEST_KEY))
            title = param.getString(TITLE_KEY)
            message = param.getString(MESSAGE_KEY)
            positiveText = param.getString(POSITIVE_TEXT_KEY)
            negativeText = param.getString(NEGATIVE_TEXT_KEY)
            isCancelable = param.getBoolean(IS_CANCELABLE_KEY, true)
        }
    }
}
