/*
 * Shares a context and at most one screenshot view with the surface container, which fills and
 * clears that field.
 */
package com.unity3d.player;

import android.content.Context;

class ScreenshotManager {
    final Context context;
    // The last frame, kept across a lost surface; SurfaceContainer.detachSurface clears it.
    ScreenshotView screenshotView;

    ScreenshotManager(Context context) {
        this.context = context;
    }
}
