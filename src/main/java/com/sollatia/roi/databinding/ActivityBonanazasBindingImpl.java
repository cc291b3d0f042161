/*
 * Connects the views of the ActivityBonanazasBinding layout to that class's typed fields. The
 * public constructor has mapBindings fill a 27-slot array from the id table. The private
 * constructor then casts slots 1 to 26 into the parent's fields in order and keeps slot 0 as the
 * root RelativeLayout. A single dirty-flag field, guarded by the object's lock, is set by
 * invalidateAll, read by hasPendingBindings and cleared by executeBindings.
 */
package com.sollatia.roi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollatia.roi.R;

public class ActivityBonanazasBindingImpl extends ActivityBonanazasBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slots run 1 to 26 without gaps.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.l3_date_tv, 1);
        sViewsWithIds.put(R.id.l4_date_tv, 2);
        sViewsWithIds.put(R.id.l5_date_tv, 3);
        sViewsWithIds.put(R.id.l6_date_tv, 4);
        sViewsWithIds.put(R.id.l7_date_tv, 5);
        sViewsWithIds.put(R.id.l8_date_tv, 6);
        sViewsWithIds.put(R.id.product_3_activity, 7);
        sViewsWithIds.put(R.id.product_3_status, 8);
        sViewsWithIds.put(R.id.product_3_team, 9);
        sViewsWithIds.put(R.id.product_4_activity, 10);
        sViewsWithIds.put(R.id.product_4_status, 11);
        sViewsWithIds.put(R.id.product_4_team, 12);
        sViewsWithIds.put(R.id.product_5_activity, 13);
        sViewsWithIds.put(R.id.product_5_status, 14);
        sViewsWithIds.put(R.id.product_5_team, 15);
        sViewsWithIds.put(R.id.product_6_activity, 16);
        sViewsWithIds.put(R.id.product_6_status, 17);
        sViewsWithIds.put(R.id.product_6_team, 18);
        sViewsWithIds.put(R.id.product_7_activity, 19);
        sViewsWithIds.put(R.id.product_7_status, 20);
        sViewsWithIds.put(R.id.product_7_team, 21);
        sViewsWithIds.put(R.id.product_8_activity, 22);
        sViewsWithIds.put(R.id.product_8_status, 23);
        sViewsWithIds.put(R.id.product_8_team, 24);
        sViewsWithIds.put(R.id.product_bonuses_back_iv, 25);
        sViewsWithIds.put(R.id.view_withdraw_tv, 26);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityBonanazasBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is one more than the highest slot in sViewsWithIds, because slot 0 holds the root
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityBonanazasBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields, then the slots in table order: R.id.l3_date_tv sits in slot
        // 1 and becomes the first TextView, and slot 25 is cast to ImageView. Each cast must match
        // the view type in the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[26]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag before setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so executeBindings runs after construction.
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
            // Any nonzero bit counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for any id without storing the value, since this binding has no variable
        // fields.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags in one locked step; no view is changed here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set, so the binding counts as pending from field initialization; the
     * constructor's invalidateAll then narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
