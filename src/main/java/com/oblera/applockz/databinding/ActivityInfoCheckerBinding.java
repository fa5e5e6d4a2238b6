/*
 * Gives typed access to the accessibility check layout. Inflate or bind checks the root's layout
 * tag, and the constructor takes the root, the row container, the button and the image out of a
 * mapped array. A dirty flag records whether a rebind is owed. With no variables or watched
 * fields, a rebind only clears that flag and leaves the views as the layout set them.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblera.applockz.R;

/**
 * View binding for the accessibility check screen: the prompt with its button, and the tick.
 */
public class ActivityInfoCheckerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists the three inner views to look up by id, each with its slot: ll_accessibility 1,
     * btnAccessibilty 2, imageView_accessibility 3.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button btnAccessibilty;
    @NonNull
    public final ImageView imageViewAccessibility;
    @NonNull
    public final LinearLayout llAccessibility;
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.ll_accessibility, 1);
        sViewsWithIds.put(R.id.btnAccessibilty, 2);
        sViewsWithIds.put(R.id.imageView_accessibility, 3);
    }

    public ActivityInfoCheckerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Sizes the array at 4 so that slot 0, the tagged root, and slots 1 to 3 from
        // sViewsWithIds all fit; for example, btnAccessibilty is read from bindings[2] on the next
        // line.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnAccessibilty = (Button) bindings[2];
        this.imageViewAccessibility = (ImageView) bindings[3];
        this.llAccessibility = (LinearLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's plain tag once the binding exists; bind's tag check only applies
        // before this point.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ActivityInfoCheckerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityInfoCheckerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout by its resource id and return its binding, cast
        // to this class; root and attachToRoot act as they do for LayoutInflater.
        return (ActivityInfoCheckerBinding) DataBindingUtil.inflate(inflater, R.layout.activity_info_checker, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityInfoCheckerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityInfoCheckerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_info_checker, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityInfoCheckerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityInfoCheckerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/activity_info_checker_0".equals(view.getTag())) {
            return new ActivityInfoCheckerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Asks the base class to schedule a rebind, which later runs executeBindings on this
        // instance.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Keeps nothing and answers true for every variable id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever marks the binding dirty.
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
