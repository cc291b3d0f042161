/*
 * Connects six views of the ActivityOfferDetailsBinding layout, two ImageViews and four TextViews,
 * to the parent's fields. mapBindings fills a 7-slot array from the id table, and the private
 * constructor casts slots 1 to 6 in order while keeping slot 0 as the root RelativeLayout. The
 * dirty flag is set by invalidateAll, tested by hasPendingBindings and cleared by executeBindings,
 * each under the object's lock.
 */
package com.sollatia.roi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollatia.roi.R;

public class ActivityOfferDetailsBindingImpl extends ActivityOfferDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // R.id.d_offer_close_iv and R.id.d_offer_image take slots 1 and 2, the ImageView casts;
        // the doffer ids take slots 3 to 6, the TextView casts.
        sViewsWithIds.put(R.id.d_offer_close_iv, 1);
        sViewsWithIds.put(R.id.d_offer_image, 2);
        sViewsWithIds.put(R.id.doffer_dates_et, 3);
        sViewsWithIds.put(R.id.doffer_description_et, 4);
        sViewsWithIds.put(R.id.doffer_terms_et, 5);
        sViewsWithIds.put(R.id.doffer_title_et, 6);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityOfferDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root's slot 0 plus six mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityOfferDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves 0x1 in the dirty flag and requests the first rebind.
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
        // Returns true for any id; nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flag makes hasPendingBindings return false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
