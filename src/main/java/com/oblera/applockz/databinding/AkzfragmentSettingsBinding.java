/*
 * Connects the settings layout's password-change views to final fields; it declares no variables,
 * so there is no data to push into them. The constructor has mapBindings fill a nine-slot array,
 * with the root in slot 0 and the eight ids of sViewsWithIds in slots 1 to 8, then casts each slot
 * to its field. Every inflate overload ends in DataBindingUtil or bind, and bind accepts only a
 * view still carrying the layout's tag. mDirtyFlags records whether a rebind is pending.
 */
package com.oblera.applockz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblera.applockz.R;

public class AkzfragmentSettingsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final CardView akzCardChangePassword;
    @NonNull
    public final Button akzbtnSavePassword;
    @NonNull
    public final TextInputLayout akzetNewPassword;
    @NonNull
    public final TextInputLayout akzetPresentPassword;
    @NonNull
    public final TextInputLayout akzetReenterNewPassword;
    @NonNull
    public final LinearLayout akzll;
    @NonNull
    public final TextView akztvMainText;
    @NonNull
    public final TextView akztvSub;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * -1 sets every bit, so a fresh binding reports pending work even before invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.akzll, 1);
        sViewsWithIds.put(R.id.akztv_mainText, 2);
        sViewsWithIds.put(R.id.akztv_sub, 3);
        sViewsWithIds.put(R.id.akzCard_changePassword, 4);
        sViewsWithIds.put(R.id.akzet_presentPassword, 5);
        sViewsWithIds.put(R.id.akzet_newPassword, 6);
        sViewsWithIds.put(R.id.akzet_reenterNewPassword, 7);
        sViewsWithIds.put(R.id.akzbtn_savePassword, 8);
    }

    public AkzfragmentSettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 9 is the root slot plus the eight ids above; there are no included layouts, hence
        // sIncludes is null.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.akzCardChangePassword = (CardView) bindings[4];
        this.akzbtnSavePassword = (Button) bindings[8];
        this.akzetNewPassword = (TextInputLayout) bindings[6];
        this.akzetPresentPassword = (TextInputLayout) bindings[5];
        this.akzetReenterNewPassword = (TextInputLayout) bindings[7];
        this.akzll = (LinearLayout) bindings[1];
        this.akztvMainText = (TextView) bindings[2];
        this.akztvSub = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's tag means a second bind on this view fails the check in bind;
        // setRootTag then ties this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static AkzfragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AkzfragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates and binds in one step; when attachToRoot is true the view is
        // also added to root.
        return (AkzfragmentSettingsBinding) DataBindingUtil.inflate(inflater, R.layout.akzfragment_settings, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AkzfragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AkzfragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the returned binding's root is detached until the caller
        // adds it.
        return bind(inflater.inflate(R.layout.akzfragment_settings, null, false), bindingComponent);
    }

    @NonNull
    public static AkzfragmentSettingsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AkzfragmentSettingsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view not inflated from akzfragment_settings, or one already bound, has a different
        // tag and gets a RuntimeException.
        if ("layout/akzfragment_settings_0".equals(view.getTag())) {
            return new AkzfragmentSettingsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 marks the binding dirty; requestRebind schedules executeBindings, which sets it
            // back to 0.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings runs.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags; there are no expressions to evaluate or views to update.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
