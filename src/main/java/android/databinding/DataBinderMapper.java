/*
 * Maps layout resource ids and layout tags to the binding classes of nine layouts, so data binding
 * can attach a typed binding object to an inflated View. getLayoutId turns a root view tag such as
 * "layout/main_activity_0" into a layout id. getDataBinder takes that id and calls the matching
 * binding class's bind(view, component). convertBrIdToString turns a binding variable id into its
 * name through InnerBrLookup. Unknown ids or tags give null or 0 instead of an exception, and the
 * View[] overload returns null for every layout.
 */
package android.databinding;

/**
 * Enables mapping from a layout id and View to the Bound generated instance.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 17;
    public DataBinderMapper() {
    }

    /**
     * Index i of sKeys holds the name of binding variable id i, so index 0 is "_all", which
     * matches BR._all = 0.
     */
    private static class InnerBrLookup {
        static String[] sKeys = {"_all"};
    }

    /**
     * Each case binds one layout's class to view, so the view must be the root of that layout. Any
     * other id, including the 0 that getLayoutId returns for an unknown tag, falls out of the
     * switch and returns null. Callers must handle a null binding.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
          switch(layoutId) {
            case  com.oblera.applockz.R.layout.activity_fp_checker:
              return com.oblera.applockz.databinding.ActivityFpCheckerBinding.bind(view, bindingComponent);
            case  com.oblera.applockz.R.layout.activity_info_checker:
              return com.oblera.applockz.databinding.ActivityInfoCheckerBinding.bind(view, bindingComponent);
            case  com.oblera.applockz.R.layout.activity_lock_screen_fingerprint:
              return com.oblera.applockz.databinding.ActivityLockScreenFingerprintBinding.bind(view, bindingComponent);
            case  com.oblera.applockz.R.layout.activity_locker_settings:
              return com.oblera.applockz.databinding.ActivityLockerSettingsBinding.bind(view, bindingComponent);
            case  com.oblera.applockz.R.layout.akzfragment_settings:
              return com.oblera.applockz.databinding.AkzfragmentSettingsBinding.bind(view, bindingComponent);
            case  com.oblera.applockz.R.layout.akzlayout_fingerprint_setting:
              return com.oblera.applockz.databinding.AkzlayoutFingerprintSettingBinding.bind(view, bindingComponent);
            case  com.oblera.applockz.R.layout.fragment_lock_screen_fingerprint:
              return com.oblera.applockz.databinding.FragmentLockScreenFingerprintBinding.bind(view, bindingComponent);
            case  com.oblera.applockz.R.layout.fragment_lockscreen_pin:
              return com.oblera.applockz.databinding.FragmentLockscreenPinBinding.bind(view, bindingComponent);
            case  com.oblera.applockz.R.layout.main_activity:
              return com.oblera.applockz.databinding.MainActivityBinding.bind(view, bindingComponent);
          }
        return null;
    }

    /**
     * Returns null for every id and view array, so this mapper offers no binding for multiple root
     * views.
     */
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        return null;
    }
    /**
     * A null tag returns 0 before hashCode is called. For example, "layout/main_activity_0" enters
     * one case and equals confirms it, so main_activity's id is returned. A tag that enters a case
     * but has different text breaks out of the switch and also gets 0.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The switch on the hash narrows the tag to at most one candidate string. The equals check
        // inside each case is what makes the match exact, so a colliding hash cannot return the
        // wrong layout.
        final int code = tag.hashCode();
        switch(code) {
            case 1610746812: {
                if(tag.equals("layout/akzlayout_fingerprint_setting_0")) {
                    return com.oblera.applockz.R.layout.akzlayout_fingerprint_setting;
                }
                break;
            }
            case -475573392: {
                if(tag.equals("layout/activity_locker_settings_0")) {
                    return com.oblera.applockz.R.layout.activity_locker_settings;
                }
                break;
            }
            case -1330819999: {
                if(tag.equals("layout/main_activity_0")) {
                    return com.oblera.applockz.R.layout.main_activity;
                }
                break;
            }
            case -876404996: {
                if(tag.equals("layout/activity_fp_checker_0")) {
                    return com.oblera.applockz.R.layout.activity_fp_checker;
                }
                break;
            }
            case 2049711979: {
                if(tag.equals("layout/activity_lock_screen_fingerprint_0")) {
                    return com.oblera.applockz.R.layout.activity_lock_screen_fingerprint;
                }
                break;
            }
            case -407334112: {
                if(tag.equals("layout/activity_info_checker_0")) {
                    return com.oblera.applockz.R.layout.activity_info_checker;
                }
                break;
            }
            case -799809192: {
                if(tag.equals("layout/akzfragment_settings_0")) {
                    return com.oblera.applockz.R.layout.akzfragment_settings;
                }
                break;
            }
            case 1463521132: {
                if(tag.equals("layout/fragment_lock_screen_fingerprint_0")) {
                    return com.oblera.applockz.R.layout.fragment_lock_screen_fingerprint;
                }
                break;
            }
            case 356242056: {
                if(tag.equals("layout/fragment_lockscreen_pin_0")) {
                    return com.oblera.applockz.R.layout.fragment_lockscreen_pin;
                }
                break;
            }
        }
        return 0;
    }
    /**
     * Only ids from 0 to sKeys.length - 1 are valid, which here means only 0, and it yields
     * "_all". A negative or larger id returns null instead of throwing.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
}
