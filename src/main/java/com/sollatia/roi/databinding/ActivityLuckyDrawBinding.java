/*
 * Wraps the activity_lucky_draw layout, whose only exposed view is a SliderView from the
 * autoimageslider library. Its inflate and bind factories all reach that layout id through
 * ViewDataBinding. The class is abstract, so a subclass must supply the slider through the
 * protected constructor.
 */
package com.sollatia.roi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollatia.roi.R;
import com.smarteist.autoimageslider.SliderView;

public abstract class ActivityLuckyDrawBinding extends ViewDataBinding {
  @NonNull
  public final SliderView luckydrawImageSlider;

  protected ActivityLuckyDrawBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SliderView luckydrawImageSlider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.luckydrawImageSlider = luckydrawImageSlider;
  }

  /**
   * With attachToRoot true, the inflated tree is added to root. With false, a non-null root only
   * provides layout parameters for the top element.
   */
  @NonNull
  public static ActivityLuckyDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLuckyDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLuckyDrawBinding>inflateInternal(inflater, R.layout.activity_lucky_draw, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller attaches the returned root view.
   */
  @NonNull
  public static ActivityLuckyDrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLuckyDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLuckyDrawBinding>inflateInternal(inflater, R.layout.activity_lucky_draw, null, false, component);
  }

  /**
   * Binds to a view already inflated from activity_lucky_draw, using the default component.
   */
  public static ActivityLuckyDrawBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLuckyDrawBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on this layout id yielding an ActivityLuckyDrawBinding.
    return (ActivityLuckyDrawBinding)bind(component, view, R.layout.activity_lucky_draw);
  }
}
