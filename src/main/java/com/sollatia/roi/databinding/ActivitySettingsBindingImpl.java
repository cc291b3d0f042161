/*
 * Connects the 13 views of activity_settings to ActivitySettingsBinding's fields. mapBindings
 * fills a 14-slot array from the id table, and the private constructor casts slot 1 to ImageView,
 * slots 7 and 8 to Button and the rest to EditText, keeping slot 0 as the root RelativeLayout. A
 * dirty-flag field under the object's lock is set by invalidateAll, tested by hasPendingBindings
 * and cleared by executeBindings. No variables or observable fields exist, so rebinding changes no
 * view.
 */
package com.sollatia.roi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollatia.roi.R;

public class ActivitySettingsBindingImpl extends ActivitySettingsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.settings_back_iv, 1);
        // Day ids take slots 2 to 6 and value ids take 9 to 13, so settings_days_n sits at n-2 and
        // settings_value_n at n+5; for level 6 that is slots 4 and 11.
        sViewsWithIds.put(R.id.settings_days_4, 2);
        sViewsWithIds.put(R.id.settings_days_5, 3);
        sViewsWithIds.put(R.id.settings_days_6, 4);
        sViewsWithIds.put(R.id.settings_days_7, 5);
        sViewsWithIds.put(R.id.settings_days_8, 6);
        sViewsWithIds.put(R.id.settings_save_btn, 7);
        sViewsWithIds.put(R.id.settings_update_pro_btn, 8);
        sViewsWithIds.put(R.id.settings_value_4, 9);
        sViewsWithIds.put(R.id.settings_value_5, 10);
        sViewsWithIds.put(R.id.settings_value_6, 11);
        sViewsWithIds.put(R.id.settings_value_7, 12);
        sViewsWithIds.put(R.id.settings_value_8, 13);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivitySettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the root's slot 0 plus 13 mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivitySettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the same order as the parent's parameters.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[13]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 0x1 and requests the first rebind.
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
        // Returns true for any id; the value is dropped.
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
            // Clearing the flag under the lock ends the pending state.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits are set until invalidateAll in the constructor writes 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
