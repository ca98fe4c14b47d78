// Stand-in for the native game engine that hosts this game view; the engine is not rebuilt here.
// It keeps the surface bound to each display (null releases it), keeps the input events handed
// to it and takes them, and counts surface-changed events.
package com.unity3d.player;

import android.view.MotionEvent;
import android.view.Surface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Engine {
    final Map<Integer, Surface> displays = new HashMap<>();
    final List<MotionEvent> events = new ArrayList<>();
    int surfaceChangedEvents;

    void updateDisplay(int display, Surface surface) {
        if (surface == null) {
            this.displays.remove(display);
        } else {
            this.displays.put(display, surface);
        }
    }

    boolean injectEvent(MotionEvent event) {
        this.events.add(event);
        return true;
    }

    void surfaceChanged() {
        this.surfaceChangedEvents++;
    }
}
