/*
 * Wraps message_selection_bar, a LinearLayout row holding a select-all image, a title text and two
 * buttons that are nested layouts. bind looks up each child in order; for the delete and filter
 * buttons it finds the included root by id and wraps it with ActionBarButtonBinding.bind, so both
 * buttons expose the same typed fields. MessageListBinding.bind reaches this class through the
 * same bind method, using the view found at R.id.selectionBar.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for message_selection_bar: the inbox's select-all, selection and filter controls.
 */
public final class MessageSelectionBarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView selectAllCheckbox;

  /**
   * deleteButton and filterButton are separate ActionBarButtonBinding instances over different
   * root views, so each refers to its own widgets.
   */
  @NonNull
  public final ActionBarButtonBinding deleteButton;

  @NonNull
  public final ActionBarButtonBinding filterButton;

  @NonNull
  public final TextView titleText;

  private MessageSelectionBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView selectAllCheckbox, @NonNull ActionBarButtonBinding deleteButton, @NonNull ActionBarButtonBinding filterButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.selectAllCheckbox = selectAllCheckbox;
    this.deleteButton = deleteButton;
    this.filterButton = filterButton;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageSelectionBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_selection_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageSelectionBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.selectAllCheckbox;
      ImageView selectAllCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckbox == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      View deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }
      // Runs before filterButton and titleText are searched, so any exception it raises stops this
      // bind before they are checked.
      ActionBarButtonBinding binding_deleteButton = ActionBarButtonBinding.bind(deleteButton);

      id = R.id.filterButton;
      View filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }
      ActionBarButtonBinding binding_filterButton = ActionBarButtonBinding.bind(filterButton);

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The LinearLayout cast also applies when this is reached from MessageListBinding, so the
      // view with id selectionBar must be a LinearLayout there too.
      return new MessageSelectionBarBinding((LinearLayout) rootView, selectAllCheckbox, binding_deleteButton, binding_filterButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
