/*
 * A surface view that, once given a positive width-to-height ratio, shrinks one side during
 * measurement so the surface keeps that ratio inside the space offered. Touch and generic motion
 * events are passed to the player only while such a ratio is set.
 */
package com.unity3d.player;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;

class AspectSurfaceView extends SurfaceView {
    private float aspectRatio;
    private UnityPlayer player;

    public AspectSurfaceView(Context context, UnityPlayer unityPlayer) {
        super(context);
        this.player = unityPlayer;
    }

    public void setAspectRatio(float ratio) {
        this.aspectRatio = ratio;
        ViewGroup.LayoutParams lp = getLayoutParams();
        // A zero or negative ratio fills the parent; a positive one lets onMeasure shrink a side.
        // The view must already have layout params, or lp is null here.
        lp.width = ratio <= 0.0F ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ratio <= 0.0F ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(lp);
    }

    public void onMeasure(int wms, int hms) {
        if (this.aspectRatio <= 0.0F) {
            super.onMeasure(wms, hms);
            return;
        }

        int w = MeasureSpec.getSize(wms);
        int h = MeasureSpec.getSize(hms);
        if (w > 0 && h > 0) {
            // It can shrink only when both specs are AT_MOST; EXACTLY or UNSPECIFIED specs fall
            // through to the default measurement.
            if (MeasureSpec.getMode(wms) == MeasureSpec.AT_MOST && MeasureSpec.getMode(hms) == MeasureSpec.AT_MOST) {
                // Example: ratio 2.0 with 1000x800 offered gives 1000/800 = 1.25 < 2, so the
                // height becomes 500 and the surface is 1000x500.
                if ((float)w / h < this.aspectRatio) {
                    h = (int)(w / this.aspectRatio);
                } else {
                    // Space wider than the ratio keeps the height: 1600x800 at ratio 1.5 gives a
                    // width of 800 * 1.5 = 1200.
                    w = (int)(h * this.aspectRatio);
                }
                setMeasuredDimension(w, h);
                return;
            }
        }

        super.onMeasure(wms, hms);
    }

    public boolean hasAspectRatio() {
        return this.aspectRatio > 0.0F;
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        // Without a ratio the event is reported as unhandled and the player never receives it
        // here.
        return this.hasAspectRatio() && this.player.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return this.hasAspectRatio() && this.player.injectEvent(event);
    }
}
