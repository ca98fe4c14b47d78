/*
 * Shows a frame that PixelCopy writes into the bitmap field. When the copy ends, the callback sets
 * that bitmap as the background on success and clears the background otherwise.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.PixelCopy;
import android.view.View;

class ScreenshotView extends View implements PixelCopy.OnPixelCopyFinishedListener {
    Bitmap bitmap;

    /**
     * The manager argument is not stored; only the context reaches View.
     */
    ScreenshotView(ScreenshotManager screenshotManager, Context context) {
        super(context);
    }

    @Override
    public void onPixelCopyFinished(int result) {
        // Only a finished copy is shown; after a failed one the bitmap holds no frame.
        this.setBackground(result == PixelCopy.SUCCESS ? new BitmapDrawable(this.getResources(), this.bitmap) : null);
    }
}
