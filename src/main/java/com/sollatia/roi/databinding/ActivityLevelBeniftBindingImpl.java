/*
 * Concrete binding for activity_level_benift. mapBindings collects the layout's views into an
 * array by id, and the constructor passes them to ActivityLevelBeniftBinding in that class's
 * parameter order. It then runs the dirty-flag cycle, though nothing is bound: invalidateAll marks
 * the binding dirty and requests a rebind, hasPendingBindings reports the flag, and
 * executeBindings clears it. All three read or write mDirtyFlags only inside synchronized(this).
 */
package com.sollatia.roi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollatia.roi.R;

public class ActivityLevelBeniftBindingImpl extends ActivityLevelBeniftBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // null means no included layout here needs a binding of its own.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so
        // for example R.id.toolbar goes to slot 2 and is read back as bindings[2].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.total_points_layout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.lb_back_iv, 3);
        sViewsWithIds.put(R.id.category_name_tv, 4);
        sViewsWithIds.put(R.id.award_points_iv, 5);
        sViewsWithIds.put(R.id.level_title_tv, 6);
        sViewsWithIds.put(R.id.date_of_level_tv, 7);
        sViewsWithIds.put(R.id.withdraw_level_bonus_tv, 8);
        sViewsWithIds.put(R.id.all_levelbills_rv, 9);
        sViewsWithIds.put(R.id.nolevelbills_tv, 10);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityLevelBeniftBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size: the root in slot 0 plus the ten ids mapped above. Mapping another
        // view id needs this count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityLevelBeniftBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Drops the tag the root view carried once mapping is done. setRootTag then attaches this
        // binding to root so it can be found again from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty right away, so hasPendingBindings is true until the first
        // executeBindings run.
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
        // The class holds no variable fields, so any id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // the layout has no bound expressions; only the dirty flags are cleared
        long dirtyFlags = 0;
        // The flags are copied and zeroed together under the lock, so an invalidateAll on another
        // thread cannot be lost between the read and the reset.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 0x1 before
     * requesting a rebind.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
