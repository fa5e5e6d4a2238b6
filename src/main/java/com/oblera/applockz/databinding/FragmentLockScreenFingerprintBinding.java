/*
 * Binds the fingerprint page layout, whose root is a RelativeLayout, to fields for that root, the
 * lock image and the status text. bind checks the root's layout tag and only then runs the
 * constructor, which reads the three views from a mapped array. The dirty flag is set there and
 * cleared by executeBindings, which changes no view because nothing is bound from data.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblera.applockz.R;

/**
 * View binding for the fingerprint page: the lock image and the status text.
 */
public class FragmentLockScreenFingerprintBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * akzImg_fpLock goes to slot 1 and akztv_fingerPrintStatus to slot 2; the root has no entry
     * here and takes slot 0.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView akzImgFpLock;
    @NonNull
    public final RelativeLayout akzRelativeLayoutParent;
    @NonNull
    public final TextView akztvFingerPrintStatus;
    /**
     * Holds -1 until the constructor's invalidateAll runs; any non-zero value means a rebind is
     * pending.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.akzImg_fpLock, 1);
        sViewsWithIds.put(R.id.akztv_fingerPrintStatus, 2);
    }

    public FragmentLockScreenFingerprintBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, the image at 1 and the text at 2.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.akzImgFpLock = (ImageView) bindings[1];
        this.akzRelativeLayoutParent = (RelativeLayout) bindings[0];
        // The root here is a public field rather than a private one, and its plain tag is cleared
        // through it.
        this.akzRelativeLayoutParent.setTag(null);
        this.akztvFingerPrintStatus = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentLockScreenFingerprintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLockScreenFingerprintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentLockScreenFingerprintBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_lock_screen_fingerprint, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentLockScreenFingerprintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLockScreenFingerprintBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, so the caller adds the root wherever it is needed;
        // bind still checks the tag.
        return bind(inflater.inflate(R.layout.fragment_lock_screen_fingerprint, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentLockScreenFingerprintBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLockScreenFingerprintBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/fragment_lock_screen_fingerprint_0".equals(view.getTag())) {
            return new FragmentLockScreenFingerprintBinding(bindingComponent, view);
        }
        // Reached for a view from another layout or with a null tag; the message shows the tag it
        // found.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set inside the lock so that hasPendingBindings and executeBindings, which lock the
            // same instance, see a whole value.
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
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Answers true for every id and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared under the lock; the copied value is not read afterwards.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
