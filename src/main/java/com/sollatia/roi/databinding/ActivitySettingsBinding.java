/*
 * Exposes the views of R.layout.activity_settings as final fields and offers static ways to obtain
 * them. The inflate overloads inflate the layout through ViewDataBinding.inflateInternal, with or
 * without a parent. The bind overloads wrap a view that is already inflated. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent(), and the constructor only stores the views
 * it is handed.
 */
package com.sollatia.roi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollatia.roi.R;

/**
 * Holds the views of activity_settings, the admin settings screen: days and value of the level 4 to 8 bonuses.
 */
public abstract class ActivitySettingsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView settingsBackIv;

  /**
   * Paired by the trailing number with settingsValue4 to settingsValue8.
   */
  @NonNull
  public final EditText settingsDays4;

  @NonNull
  public final EditText settingsDays5;

  @NonNull
  public final EditText settingsDays6;

  @NonNull
  public final EditText settingsDays7;

  @NonNull
  public final EditText settingsDays8;

  @NonNull
  public final Button settingsSaveBtn;

  @NonNull
  public final Button settingsUpdateProBtn;

  @NonNull
  public final EditText settingsValue4;

  @NonNull
  public final EditText settingsValue5;

  @NonNull
  public final EditText settingsValue6;

  @NonNull
  public final EditText settingsValue7;

  @NonNull
  public final EditText settingsValue8;

  /**
   * Parameters follow the field names alphabetically; ActivitySettingsBindingImpl passes slots 1
   * to 13 in this same order.
   */
  protected ActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView settingsBackIv, EditText settingsDays4, EditText settingsDays5,
      EditText settingsDays6, EditText settingsDays7, EditText settingsDays8,
      Button settingsSaveBtn, Button settingsUpdateProBtn, EditText settingsValue4,
      EditText settingsValue5, EditText settingsValue6, EditText settingsValue7,
      EditText settingsValue8) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingsBackIv = settingsBackIv;
    this.settingsDays4 = settingsDays4;
    this.settingsDays5 = settingsDays5;
    this.settingsDays6 = settingsDays6;
    this.settingsDays7 = settingsDays7;
    this.settingsDays8 = settingsDays8;
    this.settingsSaveBtn = settingsSaveBtn;
    this.settingsUpdateProBtn = settingsUpdateProBtn;
    this.settingsValue4 = settingsValue4;
    this.settingsValue5 = settingsValue5;
    this.settingsValue6 = settingsValue6;
    this.settingsValue7 = settingsValue7;
    this.settingsValue8 = settingsValue8;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the binding component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated layout is added to root only when attachToRoot is true and root is non-null.
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller places the returned root view
    // itself.
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_settings instead of inflating a new one.
   */
  public static ActivitySettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base result is cast to this type, so the view must come from R.layout.activity_settings.
    return (ActivitySettingsBinding)bind(component, view, R.layout.activity_settings);
  }
}
