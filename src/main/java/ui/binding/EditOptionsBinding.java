/*
 * Holds typed references to the edit_options screen: a ConstraintLayout root with header and title
 * texts, credit texts, two constraint Groups, two RecyclerViews and an
 * MBDTotalAndPreviewComponent. Both inflate overloads create the root detached, add it to a parent
 * only when asked, and pass it to bind. bind checks the ten children in a fixed order and stops at
 * the first one missing, so a binding only exists when the layout supplies every id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.totalandpreview.MBDTotalAndPreviewComponent;

/**
 * Binding for edit_options.
 */
public final class EditOptionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView creditsLabel;

  @NonNull
  public final TextView creditsTitle;

  @NonNull
  public final TextView headerTitle;

  /**
   * A constraint Group draws nothing itself. Changing its visibility applies to the views it
   * references in the layout, and those views are not fields of this binding.
   */
  @NonNull
  public final Group newCreditsGroup;

  @NonNull
  public final Group oldCreditsGroup;

  /**
   * optionsList and recycler are two separate RecyclerViews with their own ids; updating one
   * leaves the other unchanged.
   */
  @NonNull
  public final RecyclerView optionsList;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView remainingCredits;

  @NonNull
  public final TextView title;

  @NonNull
  public final MBDTotalAndPreviewComponent totalAndPreviewComponent;

  private EditOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView creditsLabel,
      @NonNull TextView creditsTitle,
      @NonNull TextView headerTitle,
      @NonNull Group newCreditsGroup,
      @NonNull Group oldCreditsGroup,
      @NonNull RecyclerView optionsList,
      @NonNull RecyclerView recycler,
      @NonNull TextView remainingCredits,
      @NonNull TextView title,
      @NonNull MBDTotalAndPreviewComponent totalAndPreviewComponent) {
    this.rootView = rootView;
    this.creditsLabel = creditsLabel;
    this.creditsTitle = creditsTitle;
    this.headerTitle = headerTitle;
    this.newCreditsGroup = newCreditsGroup;
    this.oldCreditsGroup = oldCreditsGroup;
    this.optionsList = optionsList;
    this.recycler = recycler;
    this.remainingCredits = remainingCredits;
    this.title = title;
    this.totalAndPreviewComponent = totalAndPreviewComponent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params. If attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.edit_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order the fields are declared in. If creditsLabel through oldCreditsGroup
    // resolve but optionsList is missing, id still equals R.id.optionsList at the break and the
    // remaining four ids are never read.
    missingId: {
      id = R.id.creditsLabel;
      TextView creditsLabel = ViewBindings.findChildViewById(rootView, id);
      if (creditsLabel == null) {
        break missingId;
      }

      id = R.id.creditsTitle;
      TextView creditsTitle = ViewBindings.findChildViewById(rootView, id);
      if (creditsTitle == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.newCreditsGroup;
      // Groups are found by id like any other child, so each must sit somewhere beneath the root.
      Group newCreditsGroup = ViewBindings.findChildViewById(rootView, id);
      if (newCreditsGroup == null) {
        break missingId;
      }

      id = R.id.oldCreditsGroup;
      Group oldCreditsGroup = ViewBindings.findChildViewById(rootView, id);
      if (oldCreditsGroup == null) {
        break missingId;
      }

      id = R.id.optionsList;
      RecyclerView optionsList = ViewBindings.findChildViewById(rootView, id);
      if (optionsList == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.remainingCredits;
      TextView remainingCredits = ViewBindings.findChildViewById(rootView, id);
      if (remainingCredits == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.totalAndPreviewComponent;
      // The view is cast to MBDTotalAndPreviewComponent when it is assigned. A view with this id
      // but of another class fails with ClassCastException rather than with the missing-id
      // exception.
      MBDTotalAndPreviewComponent totalAndPreviewComponent = ViewBindings.findChildViewById(rootView, id);
      if (totalAndPreviewComponent == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all ten
      // lookups have passed.
      return new EditOptionsBinding((ConstraintLayout) rootView, creditsLabel, creditsTitle, headerTitle, newCreditsGroup, oldCreditsGroup, optionsList, recycler, remainingCredits, title, totalAndPreviewComponent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
