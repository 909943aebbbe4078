/*
 * Holds insertion state in a ViewModel: the current factory state, a selection choice, a title,
 * the selected photos mapped to their values, and the photo being edited. Every member is a plain
 * getter or setter with no validation and no change notification.
 */
package app.photos

import androidx.lifecycle.ViewModel
import app.order.ClassifiedDraftFactory
import app.order.OrderDraft
import app.order.SelectionChoice
import form.FieldModel
import form.FieldValue
import java.util.LinkedHashMap

class InsertionViewModel : ViewModel() {

    private var listener: OrderDraft? = null

    private var state: ClassifiedDraftFactory =
        ClassifiedDraftFactory.Empty

    private var status: SelectionChoice? = null

    private var title: String? = null

    /**
     * LinkedHashMap keeps the selected photos in the order they were put in.
     */
    private var selectedPhotos: LinkedHashMap<FieldModel, FieldValue>? = null

    private var currentPhoto: FieldModel? = null

    fun getListener(): OrderDraft? { return listener }

    fun getState(): ClassifiedDraftFactory { return state }

    fun setState(state: ClassifiedDraftFactory) { this.state = state }

    fun getStatus(): SelectionChoice? { return status }

    fun getTitle(): String? { return title }

    fun getSelectedPhotos(): LinkedHashMap<FieldModel, FieldValue>? { return selectedPhotos }

    fun getCurrentPhoto(): FieldModel? { return currentPhoto }

    fun setListener(listener: OrderDraft?) { this.listener = listener }

    fun setTitle(title: String?) { this.title = title }

    fun setCurrentPhoto(currentPhoto: FieldModel?) { this.currentPhoto = currentPhoto }

    /**
     * Idle only when status is exactly NoneChoice.NONE; a null status, as left by clearStatus,
     * does not count as idle.
     */
    fun isIdle(): Boolean {
        return status == SelectionChoice.NoneChoice.NONE
    }

    fun setStatus(status: SelectionChoice?) {
        this.status = status
    }

    fun setPosition(position: Int) { }

    fun clearStatus() { status = null }

    fun setSelectedPhotos(selectedPhotos: LinkedHashMap<FieldModel, FieldValue>?) {
        this.selectedPhotos = selectedPhotos
    }
}
