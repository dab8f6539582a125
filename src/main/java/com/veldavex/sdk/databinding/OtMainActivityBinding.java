package com.veldavex.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldavex.sdk.R;

public final class OtMainActivityBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final WebView otWebView;

  private OtMainActivityBinding(ConstraintLayout rootView, WebView otWebView) {
    this.rootView = rootView;
    this.otWebView = otWebView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static OtMainActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OtMainActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ot_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OtMainActivityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ot_web_view;
      WebView otWebView = ViewBindings.findChildViewById(rootView, id);
      if (otWebView == null) {
        break missingId;
      }

      return new OtMainActivityBinding((ConstraintLayout) rootView, otWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
