/*
 * Exposes the views of fragment_message_details: a progress bar and five text views for the
 * classified title, date, sender, contact and message body, all under a ScrollView root. inflate
 * builds the tree with a caller-supplied parent and hands the root to bind. bind finds the six
 * children in field order and builds the holder only when every one exists; the first absent id
 * ends the search and is reported by its resource name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for fragment_message_details: one received message with its sender.
 */
public final class MessageDetailsBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView classifiedTitleText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView senderText;

  @NonNull
  public final TextView contactText;

  @NonNull
  public final TextView messageText;

  private MessageDetailsBinding(@NonNull ScrollView rootView, @NonNull ProgressBar progressBar, @NonNull TextView classifiedTitleText, @NonNull TextView dateText, @NonNull TextView senderText, @NonNull TextView contactText, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.classifiedTitleText = classifiedTitleText;
    this.dateText = dateText;
    this.senderText = senderText;
    this.contactText = contactText;
    this.messageText = messageText;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * A non-null parent is needed only when attachToParent is true. With false, parent lends layout
   * parameters but the view stays detached, so the caller can add it elsewhere.
   */
  @NonNull
  public static MessageDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_message_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Example: if progressBar, classifiedTitleText and dateText are found but senderText is not,
    // the break leaves id at R.id.senderText, and contactText and messageText are never looked up.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.classifiedTitleText;
      TextView classifiedTitleText = ViewBindings.findChildViewById(rootView, id);
      if (classifiedTitleText == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.senderText;
      TextView senderText = ViewBindings.findChildViewById(rootView, id);
      if (senderText == null) {
        break missingId;
      }

      id = R.id.contactText;
      TextView contactText = ViewBindings.findChildViewById(rootView, id);
      if (contactText == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The ScrollView cast ties bind to this layout's root; rootView must be a ScrollView.
      return new MessageDetailsBinding((ScrollView) rootView, progressBar, classifiedTitleText, dateText, senderText, contactText, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
