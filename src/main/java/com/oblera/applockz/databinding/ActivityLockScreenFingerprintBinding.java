/*
 * Binds the fingerprint lock screen layout to fields for its header and its ViewPager. A view
 * reaches the constructor only through bind, which checks the root's layout tag. The constructor
 * maps the views by id into a 3-slot array, stores them and marks everything dirty. The flag
 * methods share mDirtyFlags under a lock on this instance, and executeBindings only resets it
 * because no data is bound.
 */
package com.oblera.applockz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oblera.applockz.R;

/**
 * View binding for the fingerprint lock screen: the header container and the page pager.
 */
public class ActivityLockScreenFingerprintBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table: akzll_lockerHeader goes to slot 1 and akzViewPager_lock to slot 2.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ViewPager akzViewPagerLock;
    @NonNull
    public final LinearLayout akzllLockerHeader;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Read and written only inside synchronized blocks; zero means no rebind is pending.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.akzll_lockerHeader, 1);
        sViewsWithIds.put(R.id.akzViewPager_lock, 2);
    }

    public ActivityLockScreenFingerprintBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, the header at 1 and the pager at 2.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.akzViewPagerLock = (ViewPager) bindings[2];
        this.akzllLockerHeader = (LinearLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // Marks the new binding dirty and asks for a rebind before the caller first uses it.
        invalidateAll();
    }

    @NonNull
    public static ActivityLockScreenFingerprintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLockScreenFingerprintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityLockScreenFingerprintBinding) DataBindingUtil.inflate(inflater, R.layout.activity_lock_screen_fingerprint, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLockScreenFingerprintBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component, which may be null; the argument is @Nullable all the way
        // down.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLockScreenFingerprintBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_lock_screen_fingerprint, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLockScreenFingerprintBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLockScreenFingerprintBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag, fails this test, and bind then throws
        // instead of returning.
        if ("layout/activity_lock_screen_fingerprint_0".equals(view.getTag())) {
            return new ActivityLockScreenFingerprintBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            // False only after executeBindings has reset the flags and before the next
            // invalidateAll.
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
