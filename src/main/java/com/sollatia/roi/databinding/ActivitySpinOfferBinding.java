/*
 * Exposes the two views of R.layout.activity_spin_offer, an ImageView and a SliderView from the
 * autoimageslider library, as final fields. The inflate overloads inflate the layout through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap an existing view. Overloads without
 * a component use DataBindingUtil.getDefaultComponent().
 */
package com.sollatia.roi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smarteist.autoimageslider.SliderView;
import com.sollatia.roi.R;

/**
 * Holds the views of activity_spin_offer, the spin offer screen: an image slider and a back arrow.
 */
public abstract class ActivitySpinOfferBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backSpin;

  @NonNull
  public final SliderView spinImageSlider;

  /**
   * Stores the views that ActivitySpinOfferBindingImpl hands in, in this parameter order.
   */
  protected ActivitySpinOfferBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backSpin, SliderView spinImageSlider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backSpin = backSpin;
    this.spinImageSlider = spinImageSlider;
  }

  @NonNull
  public static ActivitySpinOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySpinOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot only takes effect when root is non-null.
    return ViewDataBinding.<ActivitySpinOfferBinding>inflateInternal(inflater, R.layout.activity_spin_offer, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySpinOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form for inflating without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySpinOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller places the returned root view.
    return ViewDataBinding.<ActivitySpinOfferBinding>inflateInternal(inflater, R.layout.activity_spin_offer, null, false, component);
  }

  public static ActivitySpinOfferBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySpinOfferBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base result, so the view must come from activity_spin_offer.
    return (ActivitySpinOfferBinding)bind(component, view, R.layout.activity_spin_offer);
  }
}
