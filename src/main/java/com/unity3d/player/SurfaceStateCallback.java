/*
 * Links the surface lifecycle to the player. On creation and on every change it hands the new
 * Surface to updateGLDisplay for display 0, and on destruction it passes null. Before that
 * release, when PlatformSupport.NOUGAT_SUPPORT holds, it copies the last frame into a bitmap held
 * by the ScreenshotView. When a surface is created again, that view is added above the player if
 * it is not already attached. The container's screenshotManager.screenshotView is the state shared
 * with SurfaceContainer.detachSurface, which also clears it.
 */
package com.unity3d.player;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceHolder;

class SurfaceStateCallback implements SurfaceHolder.Callback {
    final SurfaceContainer container;

    SurfaceStateCallback(SurfaceContainer surfaceContainer) {
        this.container = surfaceContainer;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        this.container.player.updateGLDisplay(0, surfaceHolder.getSurface());
        // The event is sent only after the new surface is registered with the display.
        this.container.player.sendSurfaceChangedEvent();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.container.player.updateGLDisplay(0, holder.getSurface());

        // Attach the screenshot view on top of the player if it is not attached yet
        ScreenshotManager screenshotManager = container.screenshotManager;
        UnityPlayer player = container.player;
        ScreenshotView screenshotView = screenshotManager.screenshotView;
        // Checking getParent() avoids adding the same view twice, which addView would reject with
        // an IllegalStateException.
        if (screenshotView != null && screenshotView.getParent() == null) {
            player.addView(screenshotManager.screenshotView);
            player.bringChildToFront(screenshotManager.screenshotView);
            player.bringToFront();
            player.forceLayout();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        ScreenshotManager screenshotManager = container.screenshotManager;
        AspectSurfaceView surfaceView = container.surfaceView;
        if (PlatformSupport.NOUGAT_SUPPORT) {
            if (screenshotManager.screenshotView == null) {
                screenshotManager.screenshotView = new ScreenshotView(screenshotManager, screenshotManager.context);
            }
            ScreenshotView screenshotView = screenshotManager.screenshotView;
            // Copy the current surface content into a bitmap before the surface goes away
            screenshotView.bitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
            // The copy runs asynchronously; the ScreenshotView is the listener and receives the
            // result on the main thread.
            PixelCopy.request(surfaceView, screenshotView.bitmap, screenshotView,
                    new Handler(Looper.getMainLooper()));
        }

        // The display is released only after the copy request, while the surface still exists.
        this.container.player.updateGLDisplay(0, null);
    }
}
