/*
 * Stand-in for the TutoShowcase guide library (no registry here serves it): the content layout is
 * laid over the whole activity with its click listeners, and dismiss takes it away. The circle and
 * swipe hints that on(id) leads to are not drawn.
 */
package com.github.florent37.tutoshowcase;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TutoShowcase {
    private final Activity activity;
    private final FrameLayout overlay;

    private TutoShowcase(Activity activity) {
        this.activity = activity;
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0xCC000000);
        overlay.setClickable(true);
    }

    public static TutoShowcase from(Activity activity) {
        return new TutoShowcase(activity);
    }

    public TutoShowcase setContentView(int layoutId) {
        LayoutInflater.from(activity).inflate(layoutId, overlay, true);
        return this;
    }

    public TutoShowcase onClickContentView(int viewId, View.OnClickListener listener) {
        overlay.findViewById(viewId).setOnClickListener(listener);
        return this;
    }

    public TutoShowcase on(int viewId) {
        return this;
    }

    public TutoShowcase addCircle(float ratio) {
        return this;
    }

    public TutoShowcase displaySwipableRight() {
        return this;
    }

    public TutoShowcase displaySwipableLeft() {
        return this;
    }

    public TutoShowcase delayed(int delayMillis) {
        return this;
    }

    public TutoShowcase show() {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public void dismiss() {
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(overlay);
    }
}
