/*
 * Loads an animated vector drawable and drives its start, stop and completion callback, using the
 * platform AnimatedVectorDrawable on API 23 (M) and above and the support-library compat class
 * below it. setAnimatedDrawble must run first, since start, stop and addListener all use the
 * drawable it stores. On M and above, completion comes from the drawable's own callback. Below M,
 * start posts a message delayed by animationTime milliseconds to a Handler that reports
 * completion, and stop removes that message. setAnimationTime therefore matters only below M and
 * must be set before start.
 */
package com.oblera.applockz.utils;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;

public class AkZ_VectorAnimation {
    private final static String STR_CLASSNAME = "AkZ_VectorAnimation";
    Context context;
    /**
     * Created with the constructing thread's Looper, so handleMessage runs on that thread;
     * constructing this class on a thread without a Looper throws.
     */
    private final Handler handler = new AnimatedVectorDrawableHandler();
    private AnimatedVectorDrawableCompat vectorDrawableCompat;
    private AnimatedVectorDrawable animatedVectorDrawable;
    /**
     * Delay in milliseconds for the completion message below M; at the default of 0 the message is
     * delivered as soon as the queue reaches it.
     */
    private int animationTime;

    /**
     * Set only on the below-M path; on M and above it stays null, and the callback is registered
     * on the drawable instead.
     */
    AkZ_VectorAnimationListener listener;

    public interface AkZ_VectorAnimationListener {
        void onAnimationDone();

        void onAnimationStop();
    }

    public AkZ_VectorAnimation(Context context) {
        this.context = context;
    }

    /**
     * Loads the animated vector drawable, native on M and above, compat below
     * @param drawableID
     * @return the loaded drawable
     */
    public Drawable setAnimatedDrawble(int drawableID) {
        Drawable toReturnDrawble = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Context.getDrawable exists only from API 21, which the M check covers.
            animatedVectorDrawable = (AnimatedVectorDrawable) context.getDrawable(drawableID);
            toReturnDrawble = animatedVectorDrawable;
        } else {
            vectorDrawableCompat = AnimatedVectorDrawableCompat.create(context, drawableID);
            toReturnDrawble = vectorDrawableCompat;
        }
        return toReturnDrawble;
    }

    /**
     * This method will start the animation if any preset else will throw the error
     */
    public void start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            animatedVectorDrawable.start();
        } else {
            vectorDrawableCompat.start();

            // The message is queued only if a listener was added before start, so adding one
            // afterwards misses the current run.
            if (listener != null) {
                // Message id 0 is the same one that stop removes.
                Message msg = Message.obtain(handler, 0);
                handler.sendMessageDelayed(msg, animationTime);
            }
        }

    }

    /**
     * This method will stop the animation if present before closing the activity
     */
    public void stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            animatedVectorDrawable.stop();
        } else {
            vectorDrawableCompat.stop();
            if (listener != null) {
                // Cancels the pending completion message, so onAnimationDone is not reported for a
                // run that was stopped.
                handler.removeMessages(0);
            }

        }
    }

    /**
     * Add the  listener
     * @param callback
     */
    public void addListener(final AkZ_VectorAnimationListener callback) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Registers a new callback on each call, so calling addListener twice reports each
            // completion twice.
            animatedVectorDrawable.registerAnimationCallback(new Animatable2.AnimationCallback() {
                @Override
                public void onAnimationStart(Drawable drawable) {
                    super.onAnimationStart(drawable);
                }

                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    // onAnimationStart only defers to the superclass; only the end event is
                    // forwarded.
                    callback.onAnimationDone();
                }
            });
        } else {
            // Replaces any earlier listener; the delayed message notifies whichever listener is
            // set when it is delivered.
            listener = callback;
        }
    }

    /**
     * Set the animation time
     * @param time int
     */
    public void setAnimationTime(int time) {
        this.animationTime = time;
    }

    private class AnimatedVectorDrawableHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            AkZ_Logs.d(STR_CLASSNAME, "Handler msg");
            // The listener is read at delivery time.
            listener.onAnimationDone();
        }
    }
}
