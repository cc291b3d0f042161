/*
 * Exposes the views of the activity_product_bonus layout as final typed fields and provides
 * factories that inflate it or bind to an existing copy. The views form eight numbered groups. For
 * each number from 1 to 8, there is a date text view (l1DateTv to l8DateTv) and an activity,
 * status and team text view, followed by one back ImageView. ActivityBonanazasBinding uses the
 * same pattern for groups 3 to 8, plus viewWithdrawTv, against a different layout. A concrete
 * subclass must supply all thirty-three views through the protected constructor.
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

public abstract class ActivityProductBonusBinding extends ViewDataBinding {
  /**
   * Date view n matches product group n only by name. Nothing in this class ties them together, so
   * callers must use the same number for both.
   */
  @NonNull
  public final TextView l1DateTv;

  @NonNull
  public final TextView l2DateTv;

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

  /**
   * Each product group is three TextViews in the order activity, status, team, and the constructor
   * parameters repeat that order for every group.
   */
  @NonNull
  public final TextView product1Activity;

  @NonNull
  public final TextView product1Status;

  @NonNull
  public final TextView product1Team;

  @NonNull
  public final TextView product2Activity;

  @NonNull
  public final TextView product2Status;

  @NonNull
  public final TextView product2Team;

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

  /**
   * The only field that is not a TextView, and the last constructor parameter.
   */
  @NonNull
  public final ImageView productBonusesBackIv;

  /**
   * Thirty-two TextView parameters in a row mean a swapped argument still compiles. For example,
   * passing product2Team where product2Status belongs would show team text in the status view. A
   * subclass call must match this exact order. _localFieldCount goes to ViewDataBinding as the
   * number of observed fields.
   */
  protected ActivityProductBonusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView l1DateTv, TextView l2DateTv, TextView l3DateTv, TextView l4DateTv, TextView l5DateTv,
      TextView l6DateTv, TextView l7DateTv, TextView l8DateTv, TextView product1Activity,
      TextView product1Status, TextView product1Team, TextView product2Activity,
      TextView product2Status, TextView product2Team, TextView product3Activity,
      TextView product3Status, TextView product3Team, TextView product4Activity,
      TextView product4Status, TextView product4Team, TextView product5Activity,
      TextView product5Status, TextView product5Team, TextView product6Activity,
      TextView product6Status, TextView product6Team, TextView product7Activity,
      TextView product7Status, TextView product7Team, TextView product8Activity,
      TextView product8Status, TextView product8Team, ImageView productBonusesBackIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.l1DateTv = l1DateTv;
    this.l2DateTv = l2DateTv;
    this.l3DateTv = l3DateTv;
    this.l4DateTv = l4DateTv;
    this.l5DateTv = l5DateTv;
    this.l6DateTv = l6DateTv;
    this.l7DateTv = l7DateTv;
    this.l8DateTv = l8DateTv;
    this.product1Activity = product1Activity;
    this.product1Status = product1Status;
    this.product1Team = product1Team;
    this.product2Activity = product2Activity;
    this.product2Status = product2Status;
    this.product2Team = product2Team;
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
  }

  /**
   * Supplies the default component, which is null unless one was set with
   * DataBindingUtil.setDefaultComponent, then delegates to the four-argument variant.
   */
  @NonNull
  public static ActivityProductBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true, the inflated tree is added to root. With false, a non-null root only
   * shapes the layout parameters of the top element.
   */
  @NonNull
  @Deprecated
  public static ActivityProductBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProductBonusBinding>inflateInternal(inflater, R.layout.activity_product_bonus, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must add the returned root view to a container.
   */
  @NonNull
  public static ActivityProductBonusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityProductBonusBinding>inflateInternal(inflater, R.layout.activity_product_bonus, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_product_bonus instead of inflating a new one.
   */
  public static ActivityProductBonusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProductBonusBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on this layout id resolving to an ActivityProductBonusBinding.
    return (ActivityProductBonusBinding)bind(component, view, R.layout.activity_product_bonus);
  }
}
