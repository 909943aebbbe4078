/*
 * Shows a titled horizontal list of related classifieds and passes a tap on one up to the screen.
 * bind sets the title and hands the model's classifieds to a CalmeNoAdapter, which reports clicks
 * back through onClassifiedClick to listener.
 */
package eu.fenrifen.mbd.components.calmeno

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.error.weak
import app.calmeno.CalmeNoAdapter
import app.calmeno.CalmeNoModel
import com.bumptech.glide.RequestManager
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassified
import eu.fenrifen.mbd.frontend.views.HorizontalHintLayoutManager
import ui.binding.CalmeNoSectionBinding

class MBDCalmeNoSectionComponent(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
        CalmeNoAdapter.Listener {

    interface Listener {
        fun onRelatedAdSelected(relatedClassified: ModelRelatedClassified)
    }

    var listener by weak<Listener?>()

    /**
     * Declared before the init block, so it is already inflated when init() sets up the list,
     * since Kotlin runs initializers and init blocks in declaration order.
     */
    val binding: CalmeNoSectionBinding =
            CalmeNoSectionBinding.inflate(LayoutInflater.from(context), this)

    init {
        init()
    }

    private fun init() {
        layoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.MATCH_PARENT)
        binding.calmeNoList.layoutManager = HorizontalHintLayoutManager(context, 160, 30)
    }

    fun bind(uiModel: CalmeNoModel, loader: RequestManager) {
        binding.calmeNoTitle.text = uiModel.getModel().title

        // The adapter is created on the first bind and reused after that, so the loader passed to
        // later binds is not used.
        val adapter = binding.calmeNoList.adapter as? CalmeNoAdapter ?: CalmeNoAdapter(loader).apply {
            clickListener = this@MBDCalmeNoSectionComponent
            binding.calmeNoList.adapter = this
        }
        adapter.submitList(uiModel.getModel().classifieds)
    }

    override fun onClassifiedClick(relatedClassified: ModelRelatedClassified) {
        // If no listener is set, the tap is dropped.
        listener?.onRelatedAdSelected(relatedClassified)
    }

}
