/*
 * Connects the ten views of activity_wallet to ActivityWalletBinding. mapBindings fills an 11-slot
 * array from the id table. The private constructor casts slots 1 to 10 to TextView, RecyclerView,
 * AdView or ImageView in parameter order, while slot 0 stays the root RelativeLayout. A dirty-flag
 * field guarded by the object's lock is set by invalidateAll, tested by hasPendingBindings and
 * cleared by executeBindings.
 */
package com.sollatia.roi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollatia.roi.R;

public class ActivityWalletBindingImpl extends ActivityWalletBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids are numbered 1 to 10 in field-name order, so slot n feeds the nth view parameter;
        // R.id.wallet_adsview, in slot 8, becomes the AdView.
        sViewsWithIds.put(R.id.num_my_referrals_tv, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.referral_bonus_tv, 3);
        sViewsWithIds.put(R.id.remaining_pins_tv, 4);
        sViewsWithIds.put(R.id.total_wallet_bal_tv, 5);
        sViewsWithIds.put(R.id.transactions_recyclerView, 6);
        sViewsWithIds.put(R.id.transfer_now_tv, 7);
        sViewsWithIds.put(R.id.wallet_adsview, 8);
        sViewsWithIds.put(R.id.wallet_refresh, 9);
        sViewsWithIds.put(R.id.walletback, 10);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityWalletBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the root's slot 0 plus ten mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityWalletBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.gms.ads.AdView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the flag at 0x1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Any id is reported as set; the value is not kept.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock ends the pending state that invalidateAll started.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits are set until the constructor's invalidateAll writes 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
