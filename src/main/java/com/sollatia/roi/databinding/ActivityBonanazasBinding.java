/*
 * Exposes the views of the activity_bonanazas layout as final typed fields, and offers static
 * factories that either inflate that layout or attach to a copy that is already inflated. Every
 * inflate path ends in ViewDataBinding.inflateInternal and every bind path ends in
 * ViewDataBinding.bind, all with the same layout id. The class is abstract, so a concrete subclass
 * must supply the views through the protected constructor, which stores each one once.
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

public abstract class ActivityBonanazasBinding extends ViewDataBinding {
  /**
   * Views come in numbered groups 3 to 8. Each number has one date text view (l3DateTv to
   * l8DateTv) and an activity, status and team text view. The groups are linked only by name, so
   * callers must pick matching numbers themselves.
   */
  @NonNull
  public final TextView l3DateTv;

  @NonNull
  public final TextView l4DateTv;

  @NonNull
  public final TextView l5DateTv;

  @NonNull
  public final TextView l6DateTv;

  @NonNull
  public final TextView l7DateTv;

  @NonNull
  public final TextView l8DateTv;

  @NonNull
  public final TextView product3Activity;

  @NonNull
  public final TextView product3Status;

  @NonNull
  public final TextView product3Team;

  @NonNull
  public final TextView product4Activity;

  @NonNull
  public final TextView product4Status;

  @NonNull
  public final TextView product4Team;

  @NonNull
  public final TextView product5Activity;

  @NonNull
  public final TextView product5Status;

  @NonNull
  public final TextView product5Team;

  @NonNull
  public final TextView product6Activity;

  @NonNull
  public final TextView product6Status;

  @NonNull
  public final TextView product6Team;

  @NonNull
  public final TextView product7Activity;

  @NonNull
  public final TextView product7Status;

  @NonNull
  public final TextView product7Team;

  @NonNull
  public final TextView product8Activity;

  @NonNull
  public final TextView product8Status;

  @NonNull
  public final TextView product8Team;

  @NonNull
  public final ImageView productBonusesBackIv;

  /**
   * viewWithdrawTv comes after the back ImageView, so it is the last constructor parameter.
   */
  @NonNull
  public final TextView viewWithdrawTv;

  /**
   * The parameters are positional and nearly all are TextView, so a subclass that swaps two of
   * them still compiles but puts text in the wrong views. For example, passing product5Status
   * where product5Activity belongs shows status text in the activity view. _localFieldCount goes
   * to ViewDataBinding as the number of observed fields.
   */
  protected ActivityBonanazasBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView l3DateTv, TextView l4DateTv, TextView l5DateTv, TextView l6DateTv,
      TextView l7DateTv, TextView l8DateTv, TextView product3Activity, TextView product3Status,
      TextView product3Team, TextView product4Activity, TextView product4Status,
      TextView product4Team, TextView product5Activity, TextView product5Status,
      TextView product5Team, TextView product6Activity, TextView product6Status,
      TextView product6Team, TextView product7Activity, TextView product7Status,
      TextView product7Team, TextView product8Activity, TextView product8Status,
      TextView product8Team, ImageView productBonusesBackIv, TextView viewWithdrawTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.l3DateTv = l3DateTv;
    this.l4DateTv = l4DateTv;
    this.l5DateTv = l5DateTv;
    this.l6DateTv = l6DateTv;
    this.l7DateTv = l7DateTv;
    this.l8DateTv = l8DateTv;
    this.product3Activity = product3Activity;
    this.product3Status = product3Status;
    this.product3Team = product3Team;
    this.product4Activity = product4Activity;
    this.product4Status = product4Status;
    this.product4Team = product4Team;
    this.product5Activity = product5Activity;
    this.product5Status = product5Status;
    this.product5Team = product5Team;
    this.product6Activity = product6Activity;
    this.product6Status = product6Status;
    this.product6Team = product6Team;
    this.product7Activity = product7Activity;
    this.product7Status = product7Status;
    this.product7Team = product7Team;
    this.product8Activity = product8Activity;
    this.product8Status = product8Status;
    this.product8Team = product8Team;
    this.productBonusesBackIv = productBonusesBackIv;
    this.viewWithdrawTv = viewWithdrawTv;
  }

  /**
   * Fills in the component from DataBindingUtil.getDefaultComponent, which is null unless one was
   * set with DataBindingUtil.setDefaultComponent.
   */
  @NonNull
  public static ActivityBonanazasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true, the inflated tree is added to root. With false and a non-null root,
   * root is used only to build layout parameters for the layout's top element.
   */
  @NonNull
  @Deprecated
  public static ActivityBonanazasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBonanazasBinding>inflateInternal(inflater, R.layout.activity_bonanazas, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the top element gets no layout parameters from a container, and
   * the caller must attach the returned root view itself.
   */
  @NonNull
  public static ActivityBonanazasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBonanazasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBonanazasBinding>inflateInternal(inflater, R.layout.activity_bonanazas, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_bonanazas instead of inflating a new tree.
   */
  public static ActivityBonanazasBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBonanazasBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding that ViewDataBinding returns for this layout id is an
    // ActivityBonanazasBinding.
    return (ActivityBonanazasBinding)bind(component, view, R.layout.activity_bonanazas);
  }
}
