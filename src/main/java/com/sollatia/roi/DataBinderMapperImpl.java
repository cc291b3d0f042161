/*
 * Maps a layout resource id to the generated binding class for that layout, so data binding can
 * build a binding object for an inflated view. It knows seven bound layouts.
 */
package com.sollatia.roi;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollatia.roi.databinding.ActivityBonanazasBindingImpl;
import com.sollatia.roi.databinding.ActivityLevelBeniftBindingImpl;
import com.sollatia.roi.databinding.ActivityOfferDetailsBindingImpl;
import com.sollatia.roi.databinding.ActivityProductBonusBindingImpl;
import com.sollatia.roi.databinding.ActivitySettingsBindingImpl;
import com.sollatia.roi.databinding.ActivitySpinOfferBindingImpl;
import com.sollatia.roi.databinding.ActivityWalletBindingImpl;

/**
 * Gives DataBindingUtil the binding of each bound layout, found by its layout id.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each case builds a new binding from the given component and view, so a call never
        // returns an earlier binding. Adding a bound layout means adding a case for its
        // BindingImpl.
        switch (layoutId) {
            case R.layout.activity_bonanazas:
                return new ActivityBonanazasBindingImpl(component, view);
            case R.layout.activity_level_benift:
                return new ActivityLevelBeniftBindingImpl(component, view);
            case R.layout.activity_offer_details:
                return new ActivityOfferDetailsBindingImpl(component, view);
            case R.layout.activity_product_bonus:
                return new ActivityProductBonusBindingImpl(component, view);
            case R.layout.activity_settings:
                return new ActivitySettingsBindingImpl(component, view);
            case R.layout.activity_spin_offer:
                return new ActivitySpinOfferBindingImpl(component, view);
            case R.layout.activity_wallet:
                return new ActivityWalletBindingImpl(component, view);
        }
        // Any other layout id yields null, and the caller has to handle that.
        return null;
    }
}
