/*
 * Feeds a RecyclerView with the user's classifieds and adds one loading row after them while
 * loadingVisible is set. getItemViewType gives 0 for a classified, -1 for the loading row and -2
 * for any other position. onCreateViewHolder builds a ClassifiedItemHolder for 0 and a
 * LoadingHolder for every other type, and onBindViewHolder binds each row by its holder's type.
 * Every item-count query also passes the classified count to the selection controller.
 */
package account.listing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.error.weak
import app.selection2.SelectionController
import app.classifieds.adapter.ClassifiedViewHolder.ClassifiedItemHolder
import app.classifieds.adapter.ClassifiedViewHolder.LoadingHolder
import app.ads.holder.ValueHolder
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import eu.fenrifen.mbd.frontend.controllers.account.listeners.AccountAdListingAdapterListener
import ui.binding.ItemAdBinding
import ui.binding.ItemAdLoadingBinding

/**
 * An adapter to provide the user's ads to the recycler view,
 * with an optional loading row at the end.
 */

class AccountAdListingAdapter(
    var classifieds: List<ModelMyClassified>,
    val selectionController: SelectionController<ModelMyClassified>,
    listener: AccountAdListingAdapterListener?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Toggling this changes getItemCount by one, and nothing in this adapter notifies the
     * RecyclerView of that change.
     */
    var loadingVisible = false

    /** loadingVisible under the name the list page uses. */
    var isLoadingVisible: Boolean
        get() = loadingVisible
        /**
         * The JvmName keeps setIsLoadingVisible as the setter name seen from Java.
         */
        @JvmName("setIsLoadingVisible") set(value) {
            loadingVisible = value
        }

    /**
     * item to be highlighted in the list
     */
    val selection = ValueHolder<ModelMyClassified?>()

    /**
     * Only replaces the list; no notify call follows here.
     */
    fun clear(){
        classifieds = emptyList()
    }

    // region Listener Gating
    private var listener: AccountAdListingAdapterListener? by weak()

    // endregion

    init {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        val count = classifieds.size
        // Runs on every count query, so the controller's maximum follows the current list size and
        // leaves out the loading row.
        selectionController.setMaxCount(count, false)
        // Example: with 5 classifieds and loading visible this returns 6, and the loading row sits
        // at position 5.
        return if (loadingVisible) count + 1 else count
    }

    override fun getItemViewType(position: Int): Int {
        // -1 marks the loading row; the count includes that row, so it takes the position after
        // the last classified.
        if (loadingVisible && position == itemCount - 1) {
            return -1
        }
        // A position past the list yields -2, which onCreateViewHolder still turns into a
        // LoadingHolder.
        return classifieds.getOrNull(position)?.let { 0 } ?: run {
            -2
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = holder.itemViewType
        // isSelected comes from the controller, while isSelectionMode checks against the single
        // highlighted value in selection.
        if(viewType == 0){
            val classified = classifieds[position]
            (holder as ClassifiedItemHolder).bind(
                classified = classified,
                isSelected = selectionController.isSelected(classified),
                isSelectionMode = selection.current == classified,
                position =  position,
                listener = listener
            )
        }else if(holder is LoadingHolder){
            // Rows of type -1 and -2 both arrive here, because both get a LoadingHolder.
            holder.bottomLoadingIndicator.isIndeterminate = true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType== 0) {
            val binding = ItemAdBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ClassifiedItemHolder(binding)
        }else{
            val binding = ItemAdLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            LoadingHolder(binding)
        }
    }

}
