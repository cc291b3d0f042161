/*
 * Typed holder for the views of the activity_offer_details layout: two ImageViews and four
 * TextViews. It also provides the standard factories that inflate that layout or bind to a copy
 * already inflated. Each factory ends in ViewDataBinding with the same layout id. The
 * non-deprecated ones fill in the component from DataBindingUtil.getDefaultComponent.
 */
package com.sollatia.roi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollatia.roi.R;

public abstract class ActivityOfferDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView dOfferCloseIv;

  @NonNull
  public final ImageView dOfferImage;

  /**
   * Every field here ending in Et is typed TextView, not EditText, so it must be used through the
   * TextView API.
   */
  @NonNull
  public final TextView dofferDatesEt;

  @NonNull
  public final TextView dofferDescriptionEt;

  @NonNull
  public final TextView dofferTermsEt;

  @NonNull
  public final TextView dofferTitleEt;

  /**
   * The four TextView parameters sit next to each other, so a subclass passing them out of order
   * still compiles but shows, for example, terms text in the title view.
   */
  protected ActivityOfferDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView dOfferCloseIv, ImageView dOfferImage, TextView dofferDatesEt,
      TextView dofferDescriptionEt, TextView dofferTermsEt, TextView dofferTitleEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dOfferCloseIv = dOfferCloseIv;
    this.dOfferImage = dOfferImage;
    this.dofferDatesEt = dofferDatesEt;
    this.dofferDescriptionEt = dofferDescriptionEt;
    this.dofferTermsEt = dofferTermsEt;
    this.dofferTitleEt = dofferTitleEt;
  }

  /**
   * root and attachToRoot go straight to inflateInternal. Only a true attachToRoot adds the tree
   * to root.
   */
  @NonNull
  public static ActivityOfferDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOfferDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOfferDetailsBinding>inflateInternal(inflater, R.layout.activity_offer_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOfferDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * component is typed Object here and passed to inflateInternal as given, with no parent and no
   * attaching.
   */
  @NonNull
  @Deprecated
  public static ActivityOfferDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityOfferDetailsBinding>inflateInternal(inflater, R.layout.activity_offer_details, null, false, component);
  }

  /**
   * Binds an existing view inflated from activity_offer_details instead of creating a new tree.
   */
  public static ActivityOfferDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOfferDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding returned for this layout id is an ActivityOfferDetailsBinding.
    return (ActivityOfferDetailsBinding)bind(component, view, R.layout.activity_offer_details);
  }
}
