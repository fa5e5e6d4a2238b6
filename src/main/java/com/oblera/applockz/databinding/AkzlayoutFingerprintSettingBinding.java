/*
 * Holds typed references to the fingerprint switch bar layout: the switch row, its Switch, the
 * no-fingerprint row and its dismiss button. Views come in through inflate or bind, whose tag
 * check guards the constructor. The constructor reads all five views from one mapped array and
 * marks the binding dirty. Nothing is bound from data, so the dirty flag only shows whether
 * executeBindings has run since the last invalidateAll.
 */
package com.oblera.applockz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.oblera.applockz.R;

/**
 * View binding for the fingerprint switch bar and the no-fingerprint notice, included in main_activity.
 */
public class AkzlayoutFingerprintSettingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps four ids to slots 1 to 4 in the order shown below; slot 0 is kept for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageButton akzBtnDismissLayout;
    @NonNull
    public final Switch akzSwitchFingerprintEnable;
    @NonNull
    public final LinearLayout akzllFingerprintSetting;
    @NonNull
    public final LinearLayout akzllNofingerprintSetting;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Shared by the flag methods and always read or written under the instance lock.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.akzll_fingerprintSetting, 1);
        sViewsWithIds.put(R.id.akz_switch_fingerprintEnable, 2);
        sViewsWithIds.put(R.id.akzll_nofingerprintSetting, 3);
        sViewsWithIds.put(R.id.akzBtn_dismissLayout, 4);
    }

    public AkzlayoutFingerprintSettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots, the root plus four views; a cast throws if the view at an id is not the
        // expected type, for example a non-Switch at akz_switch_fingerprintEnable.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.akzBtnDismissLayout = (ImageButton) bindings[4];
        // bindings[2] comes from the akz_switch_fingerprintEnable entry in sViewsWithIds.
        this.akzSwitchFingerprintEnable = (Switch) bindings[2];
        this.akzllFingerprintSetting = (LinearLayout) bindings[1];
        this.akzllNofingerprintSetting = (LinearLayout) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static AkzlayoutFingerprintSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AkzlayoutFingerprintSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates this layout by its id and returns the binding; the caller's
        // parent and attach choice pass through unchanged.
        return (AkzlayoutFingerprintSettingBinding) DataBindingUtil.inflate(inflater, R.layout.akzlayout_fingerprint_setting, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AkzlayoutFingerprintSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AkzlayoutFingerprintSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.akzlayout_fingerprint_setting, null, false), bindingComponent);
    }

    @NonNull
    public static AkzlayoutFingerprintSettingBinding bind(@NonNull View view) {
        // Falls back to the default component, which may be null.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AkzlayoutFingerprintSettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for akzlayout_fingerprint_setting passes; anything else throws, with
        // the tag it found in the message.
        if ("layout/akzlayout_fingerprint_setting_0".equals(view.getTag())) {
            return new AkzlayoutFingerprintSettingBinding(bindingComponent, view);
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
            // True whenever the flags are non-zero, which is right after construction or
            // invalidateAll and until executeBindings runs.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never ask for a rebind.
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
