/*
 * Connects the PIN lock screen's views to final fields: an EditText for the code, buttons for the
 * ten digits, delete and OK, and the ConstraintLayout root. The constructor has mapBindings fill a
 * fourteen-slot array using sViewsWithIds and casts each slot to its field. There are no
 * variables, so the binding only provides view access. Inflation goes through DataBindingUtil or
 * bind, which checks the root's layout tag, and mDirtyFlags marks whether a rebind is pending.
 */
package com.oblera.applockz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.oblera.applockz.R;

public class FragmentLockscreenPinBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final EditText akzEtPassword;
    @NonNull
    public final ConstraintLayout akzRelativeLayoutParent;
    @NonNull
    public final Button button0;
    @NonNull
    public final Button button1;
    @NonNull
    public final Button button2;
    @NonNull
    public final Button button3;
    @NonNull
    public final Button button4;
    @NonNull
    public final Button button5;
    @NonNull
    public final Button button6;
    @NonNull
    public final Button button7;
    @NonNull
    public final Button button8;
    @NonNull
    public final Button button9;
    @NonNull
    public final Button buttonDeleteChar;
    @NonNull
    public final Button buttonOk;
    private long mDirtyFlags = -1L;

    static {
        // Slots are not in digit order: button_2 takes slot 1 and button_1 slot 2, so each field's
        // index must be read from this table.
        sViewsWithIds.put(R.id.button_2, 1);
        sViewsWithIds.put(R.id.button_1, 2);
        sViewsWithIds.put(R.id.button_3, 3);
        sViewsWithIds.put(R.id.button_5, 4);
        sViewsWithIds.put(R.id.button_4, 5);
        sViewsWithIds.put(R.id.button_6, 6);
        sViewsWithIds.put(R.id.button_8, 7);
        sViewsWithIds.put(R.id.button_0, 8);
        sViewsWithIds.put(R.id.button_ok, 9);
        sViewsWithIds.put(R.id.button_7, 10);
        sViewsWithIds.put(R.id.button_9, 11);
        sViewsWithIds.put(R.id.button_deleteChar, 12);
        sViewsWithIds.put(R.id.akzEt_password, 13);
    }

    public FragmentLockscreenPinBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 14 is the root in slot 0 plus the thirteen ids above.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.akzEtPassword = (EditText) bindings[13];
        // akzRelativeLayoutParent is the root itself; its tag is cleared, so this view cannot be
        // bound a second time.
        this.akzRelativeLayoutParent = (ConstraintLayout) bindings[0];
        this.akzRelativeLayoutParent.setTag(null);
        // button_0 is in slot 8, so button0 reads bindings[8]. Another slot would give the wrong
        // button, and the EditText in slot 13 cast to Button would throw ClassCastException.
        this.button0 = (Button) bindings[8];
        this.button1 = (Button) bindings[2];
        this.button2 = (Button) bindings[1];
        this.button3 = (Button) bindings[3];
        this.button4 = (Button) bindings[5];
        this.button5 = (Button) bindings[4];
        this.button6 = (Button) bindings[6];
        this.button7 = (Button) bindings[10];
        this.button8 = (Button) bindings[7];
        this.button9 = (Button) bindings[11];
        this.buttonDeleteChar = (Button) bindings[12];
        this.buttonOk = (Button) bindings[9];
        // Ties this binding to the root view, after which invalidateAll schedules the first
        // rebind.
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentLockscreenPinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLockscreenPinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates and binds in one step; an attachToRoot of true also adds the view to root.
        return (FragmentLockscreenPinBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_lockscreen_pin, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentLockscreenPinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLockscreenPinBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so layout params from the XML root are not applied and the view is
        // detached.
        return bind(inflater.inflate(R.layout.fragment_lockscreen_pin, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentLockscreenPinBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLockscreenPinBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag is present only on a freshly inflated fragment_lockscreen_pin root; a view from
        // any other layout, or one this class already bound, throws.
        if ("layout/fragment_lockscreen_pin_0".equals(view.getTag())) {
            return new FragmentLockscreenPinBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the dirty flag and asks for executeBindings to run.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero from construction until executeBindings resets the flags.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as set; the value is ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flags to 0 and updates no views.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
