/*
 * Data-binding class for the main_activity layout. It exposes typed view fields that the
 * constructor resolves once from the inflated tree, plus the binding of one included
 * fingerprint-setting layout. The static tables tell mapBindings where each view goes in an 8-slot
 * array: the include is nested in slot 1 with its binding in slot 2, and the id'd views fill slots
 * 3 to 7. The layout declares no variables, so a rebind only forwards to the included binding, and
 * the dirty flags record whether the include changed or a full refresh is pending. Instances come
 * from the inflate or bind factories, and bind rejects a view whose tag does not match this
 * layout.
 */
package com.oblera.applockz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oblera.applockz.R;

public class MainActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final FloatingActionButton akzFloatingActionBtnLockerSettings;
    @NonNull
    public final TabLayout akzTabLayout;
    @NonNull
    public final AppBarLayout appbar;
    @NonNull
    public final ViewPager container;

    @Nullable
    public final AkzlayoutFingerprintSettingBinding include;

    @NonNull
    public final CoordinatorLayout mainContent;

    @NonNull
    private final LinearLayout mboundView1;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Starts with every bit set, but the constructor's invalidateAll immediately replaces this
     * with the full-refresh bit.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    static {
        // Eight slots: the root CoordinatorLayout (0), the LinearLayout holding the include (1),
        // the included binding (2), and the five id'd views (3 to 7) registered below.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The include sits inside the view at index 1, and its binding is placed in slot 2 of the
        // array that mapBindings returns.
        sIncludes.setIncludes(1,
                new String[]{"akzlayout_fingerprint_setting"},
                new int[]{2},
                new int[]{R.layout.akzlayout_fingerprint_setting});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.akz_tabLayout, 5);
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.akzFloatingActionBtn_lockerSettings, 7);
    }

    public MainActivityBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one locally observed field, which is the included binding; its changes
        // arrive in onFieldChange as localFieldId 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.akzFloatingActionBtnLockerSettings = (FloatingActionButton) bindings[7];
        this.akzTabLayout = (TabLayout) bindings[5];
        this.appbar = (AppBarLayout) bindings[3];
        this.container = (ViewPager) bindings[6];
        this.include = (AkzlayoutFingerprintSettingBinding) bindings[2];
        // Registers the include as a child binding so that it is observed and executed together
        // with this one.
        setContainedBinding(this.include);
        this.mainContent = (CoordinatorLayout) bindings[0];
        // Clears the tags that mapBindings used to locate these views, so they do not keep layout
        // markers after binding.
        this.mainContent.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.toolbar = (Toolbar) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full refresh, and bit 0x1 is set by onChangeInclude; any nonzero
            // value makes hasPendingBindings report true.
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full refresh also re-executes the included layout's
        // bindings.
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included layout counts as pending here, even when this binding's own
        // flags are clear.
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist in this layout, so every id is accepted and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeInclude((AkzlayoutFingerprintSettingBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeInclude(AkzlayoutFingerprintSettingBinding Include, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Records that the included binding changed, so the next executeBindings pass
                // runs.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under the lock, so a change that arrives while bindings
        // execute sets a fresh bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The only work is to run the included layout's pending bindings, because this layout
        // binds no expressions of its own.
        executeBindingsOn(include);
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates with the given parent and attach choice, then builds the
        // binding through the generated mapper for this layout.
        return android.databinding.DataBindingUtil.<MainActivityBinding>inflate(inflater, R.layout.main_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the result through bind, so the tag check below
        // applies.
        return bind(inflater.inflate(R.layout.main_activity, null, false), bindingComponent);
    }

    @NonNull
    public static MainActivityBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainActivityBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root view of this layout carries this tag; any other view cannot be mapped to these
        // slots and is rejected.
        if (!"layout/main_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainActivityBinding(bindingComponent, view);
    }
}
