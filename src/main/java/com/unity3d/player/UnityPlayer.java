/*
 * A frame layout that hosts the game's surface container and forwards input, display surfaces and
 * surface-change notices to the one Engine it owns.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.Surface;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    /**
     * Assigned only when a player is built with an Activity as its context, so a non-activity
     * context leaves the previous value in place.
     */
    public static Activity currentActivity;
    /**
     * Each player owns its own Engine, and the three package methods below only forward to it.
     */
    final Engine engine = new Engine();

    public UnityPlayer(Context context) {
        super(context);
        // SurfaceContainer reads the current activity's theme, so it is set before the container is made.
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        // This container is the only child added here, which is why the tests find it at index 0.
        this.addView(new SurfaceContainer(context, this));
    }

    boolean injectEvent(MotionEvent event) {
        return this.engine.injectEvent(event);
    }

    void updateGLDisplay(int display, Surface surface) {
        this.engine.updateDisplay(display, surface);
    }

    void sendSurfaceChangedEvent() {
        this.engine.surfaceChanged();
    }
}
