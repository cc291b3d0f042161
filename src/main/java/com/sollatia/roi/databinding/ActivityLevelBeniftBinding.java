/*
 * Gives typed access to the views of the activity_level_benift layout: a RecyclerView, a Toolbar,
 * a LinearLayout, an ImageView and six TextViews. It also supplies inflate and bind factories that
 * all pass through ViewDataBinding with that layout id. ActivityLevelBeniftBindingImpl extends
 * this class and fills its fields by calling the protected constructor.
 */
package com.sollatia.roi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.R;

public abstract class ActivityLevelBeniftBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView allLevelbillsRv;

  /**
   * Typed as TextView even though the name ends in Iv, so code using it must treat it as text, not
   * as an image.
   */
  @NonNull
  public final TextView awardPointsIv;

  @NonNull
  public final TextView categoryNameTv;

  @NonNull
  public final TextView dateOfLevelTv;

  @NonNull
  public final ImageView lbBackIv;

  @NonNull
  public final TextView levelTitleTv;

  @NonNull
  public final TextView nolevelbillsTv;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout totalPointsLayout;

  @NonNull
  public final TextView withdrawLevelBonusTv;

  /**
   * ActivityLevelBeniftBindingImpl passes views in exactly this order, pulling each from its
   * bindings array. For example, allLevelbillsRv is taken from slot 9 and withdrawLevelBonusTv
   * from slot 8. Reordering or adding a parameter means changing that call as well.
   */
  protected ActivityLevelBeniftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView allLevelbillsRv, TextView awardPointsIv, TextView categoryNameTv,
      TextView dateOfLevelTv, ImageView lbBackIv, TextView levelTitleTv, TextView nolevelbillsTv,
      Toolbar toolbar, LinearLayout totalPointsLayout, TextView withdrawLevelBonusTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allLevelbillsRv = allLevelbillsRv;
    this.awardPointsIv = awardPointsIv;
    this.categoryNameTv = categoryNameTv;
    this.dateOfLevelTv = dateOfLevelTv;
    this.lbBackIv = lbBackIv;
    this.levelTitleTv = levelTitleTv;
    this.nolevelbillsTv = nolevelbillsTv;
    this.toolbar = toolbar;
    this.totalPointsLayout = totalPointsLayout;
    this.withdrawLevelBonusTv = withdrawLevelBonusTv;
  }

  @NonNull
  public static ActivityLevelBeniftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Non-deprecated entry point. It supplies the default component so callers do not handle it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLevelBeniftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLevelBeniftBinding>inflateInternal(inflater, R.layout.activity_level_benift, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the returned root view is not attached anywhere until the caller adds
   * it.
   */
  @NonNull
  public static ActivityLevelBeniftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLevelBeniftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLevelBeniftBinding>inflateInternal(inflater, R.layout.activity_level_benift, null, false, component);
  }

  public static ActivityLevelBeniftBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * component is typed Object in this variant. The cast assumes the layout id resolves to this
   * binding type.
   */
  @Deprecated
  public static ActivityLevelBeniftBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLevelBeniftBinding)bind(component, view, R.layout.activity_level_benift);
  }
}
