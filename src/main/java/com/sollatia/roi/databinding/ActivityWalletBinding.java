/*
 * Exposes ten views of R.layout.activity_wallet as final fields: five TextViews, two
 * RecyclerViews, two ImageViews and an AdView. The inflate overloads inflate the layout through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap an existing view. Overloads without
 * a component use DataBindingUtil.getDefaultComponent(). The constructor only stores what it
 * receives, so callers must keep the parameter order.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.sollatia.roi.R;

/**
 * Holds the views of activity_wallet, the wallet screen: balances, the two lists and an ad banner.
 */
public abstract class ActivityWalletBinding extends ViewDataBinding {
  @NonNull
  public final TextView numMyReferralsTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView referralBonusTv;

  @NonNull
  public final TextView remainingPinsTv;

  @NonNull
  public final TextView totalWalletBalTv;

  @NonNull
  public final RecyclerView transactionsRecyclerView;

  @NonNull
  public final TextView transferNowTv;

  /**
   * An AdView shows nothing until an ad request is loaded into it.
   */
  @NonNull
  public final AdView walletAdsview;

  @NonNull
  public final ImageView walletRefresh;

  @NonNull
  public final ImageView walletback;

  /**
   * Parameter order must match the slot order used by ActivityWalletBindingImpl; two RecyclerViews
   * and several TextViews share types, so a swap would not fail a cast.
   */
  protected ActivityWalletBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView numMyReferralsTv, RecyclerView recyclerView, TextView referralBonusTv,
      TextView remainingPinsTv, TextView totalWalletBalTv, RecyclerView transactionsRecyclerView,
      TextView transferNowTv, AdView walletAdsview, ImageView walletRefresh, ImageView walletback) {
    super(_bindingComponent, _root, _localFieldCount);
    this.numMyReferralsTv = numMyReferralsTv;
    this.recyclerView = recyclerView;
    this.referralBonusTv = referralBonusTv;
    this.remainingPinsTv = remainingPinsTv;
    this.totalWalletBalTv = totalWalletBalTv;
    this.transactionsRecyclerView = transactionsRecyclerView;
    this.transferNowTv = transferNowTv;
    this.walletAdsview = walletAdsview;
    this.walletRefresh = walletRefresh;
    this.walletback = walletback;
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot only applies when root is non-null.
    return ViewDataBinding.<ActivityWalletBinding>inflateInternal(inflater, R.layout.activity_wallet, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached; the caller places the returned root view.
    return ViewDataBinding.<ActivityWalletBinding>inflateInternal(inflater, R.layout.activity_wallet, null, false, component);
  }

  public static ActivityWalletBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_wallet.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWalletBinding bind(@NonNull View view, @Nullable Object component) {
    // The base result is cast, so the view must come from activity_wallet.
    return (ActivityWalletBinding)bind(component, view, R.layout.activity_wallet);
  }
}
