/*
 * Gives typed access to the eighteen child views of item_ad under a LinearLayout root: images,
 * nested ConstraintLayouts, a run of text views and a trailing LinearLayout. Callers either
 * inflate the layout through one of the two inflate methods or wrap an existing view with bind,
 * and both routes end in bind. bind resolves the children one by one in field order and either
 * returns a fully populated binding or throws, so no returned instance holds a null view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for item_ad.
 */
public final class ItemAdBinding {
  /**
   * bind casts whatever root it receives to LinearLayout, so a root of another class fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout topCL;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final ImageView selected;

  @NonNull
  public final ImageView ivAdNormal;

  @NonNull
  public final ConstraintLayout clImagesNumberNormal;

  @NonNull
  public final TextView tvNumberImagesNormal;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvRubric;

  @NonNull
  public final TextView tvPriceNormal;

  @NonNull
  public final TextView oldPriceFlashTextView;

  @NonNull
  public final TextView tvCreation;

  @NonNull
  public final TextView tvExpiration;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvCalls;

  @NonNull
  public final TextView tvMsgs;

  @NonNull
  public final TextView tvViews;

  @NonNull
  public final LinearLayout optionsLL;

  /**
   * Arguments are positional and most share the TextView type, so swapping two here or in the call
   * in bind still compiles but wires a field to the wrong view; keep parameter and argument order
   * identical.
   */
  private ItemAdBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout topCL, @NonNull ImageView checkbox, @NonNull ImageView selected, @NonNull ImageView ivAdNormal, @NonNull ConstraintLayout clImagesNumberNormal, @NonNull TextView tvNumberImagesNormal, @NonNull TextView tvTitle, @NonNull TextView tvRubric, @NonNull TextView tvPriceNormal, @NonNull TextView oldPriceFlashTextView, @NonNull TextView tvCreation, @NonNull TextView tvExpiration, @NonNull ImageView ivState, @NonNull TextView tvState, @NonNull TextView tvCalls, @NonNull TextView tvMsgs, @NonNull TextView tvViews, @NonNull LinearLayout optionsLL) {
    this.rootView = rootView;
    this.topCL = topCL;
    this.checkbox = checkbox;
    this.selected = selected;
    this.ivAdNormal = ivAdNormal;
    this.clImagesNumberNormal = clImagesNumberNormal;
    this.tvNumberImagesNormal = tvNumberImagesNormal;
    this.tvTitle = tvTitle;
    this.tvRubric = tvRubric;
    this.tvPriceNormal = tvPriceNormal;
    this.oldPriceFlashTextView = oldPriceFlashTextView;
    this.tvCreation = tvCreation;
    this.tvExpiration = tvExpiration;
    this.ivState = ivState;
    this.tvState = tvState;
    this.tvCalls = tvCalls;
    this.tvMsgs = tvMsgs;
    this.tvViews = tvViews;
    this.optionsLL = optionsLL;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root instead of parent, which
    // bind needs to cast; attaching happens separately below, and a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out to the throw below while id still names the
    // view just searched, and control reaches the return inside only when all eighteen succeed.
    missingId: {
      id = R.id.topCL;
      // findChildViewById searches the views beneath rootView, not rootView itself, and its
      // generic result is cast to the declared type at this assignment, so a view with this id but
      // a different class throws ClassCastException rather than yielding null.
      ConstraintLayout topCL = ViewBindings.findChildViewById(rootView, id);
      if (topCL == null) {
        break missingId;
      }

      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.selected;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.ivAdNormal;
      ImageView ivAdNormal = ViewBindings.findChildViewById(rootView, id);
      if (ivAdNormal == null) {
        break missingId;
      }

      id = R.id.clImagesNumberNormal;
      ConstraintLayout clImagesNumberNormal = ViewBindings.findChildViewById(rootView, id);
      if (clImagesNumberNormal == null) {
        break missingId;
      }

      id = R.id.tvNumberImagesNormal;
      TextView tvNumberImagesNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberImagesNormal == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvRubric;
      TextView tvRubric = ViewBindings.findChildViewById(rootView, id);
      if (tvRubric == null) {
        break missingId;
      }

      id = R.id.tvPriceNormal;
      TextView tvPriceNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceNormal == null) {
        break missingId;
      }

      id = R.id.oldPriceFlashTextView;
      TextView oldPriceFlashTextView = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceFlashTextView == null) {
        break missingId;
      }

      id = R.id.tvCreation;
      TextView tvCreation = ViewBindings.findChildViewById(rootView, id);
      if (tvCreation == null) {
        break missingId;
      }

      id = R.id.tvExpiration;
      TextView tvExpiration = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiration == null) {
        break missingId;
      }

      id = R.id.ivState;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tvCalls;
      TextView tvCalls = ViewBindings.findChildViewById(rootView, id);
      if (tvCalls == null) {
        break missingId;
      }

      id = R.id.tvMsgs;
      TextView tvMsgs = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgs == null) {
        break missingId;
      }

      id = R.id.tvViews;
      TextView tvViews = ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) {
        break missingId;
      }

      id = R.id.optionsLL;
      LinearLayout optionsLL = ViewBindings.findChildViewById(rootView, id);
      if (optionsLL == null) {
        break missingId;
      }

      // The root cast happens only after every child is found, so a missing child is reported
      // before a wrong root class would be.
      return new ItemAdBinding((LinearLayout) rootView, topCL, checkbox, selected, ivAdNormal, clImagesNumberNormal, tvNumberImagesNormal, tvTitle, tvRubric, tvPriceNormal, oldPriceFlashTextView, tvCreation, tvExpiration, ivState, tvState, tvCalls, tvMsgs, tvViews, optionsLL);
    }
    // getResourceName turns the int id into its package:type/entry form; a missing tvMsgs, for
    // example, yields a message ending in id/tvMsgs, which is easier to trace than the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
