/*
 * Builds the frame that hosts the player's drawing surface. It creates the aspect-aware surface
 * view, picks an opaque or translucent pixel format from the current activity's theme, registers a
 * callback for the surface lifecycle and centres the surface. It also owns a ScreenshotManager
 * whose view the callback shows over the player while the surface is gone; detachSurface takes
 * that view away.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.widget.FrameLayout;

class SurfaceContainer extends FrameLayout {
	public AspectSurfaceView surfaceView;
	public UnityPlayer player;
	public ScreenshotManager screenshotManager;

	public SurfaceContainer(Context context, UnityPlayer player) {
		super(context);

		screenshotManager = new ScreenshotManager(context);

		this.player = player;
		this.surfaceView = new AspectSurfaceView(context, player);
		// The id is looked up by resource name at runtime; getIdentifier returns 0 when no such id
		// exists.
		this.surfaceView.setId(context.getResources().getIdentifier("unitySurfaceView", "id", context.getPackageName()));

		int background = Color.BLACK;
		// A translucent window gets a translucent surface drawn on top with a transparent
		// background so content behind shows through; otherwise the surface is opaque on black.
		if (this.isTranslucent()) {
			this.surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			this.surfaceView.setZOrderOnTop(true);
			background = Color.TRANSPARENT;
		} else {
			this.surfaceView.getHolder().setFormat(PixelFormat.OPAQUE);
		}
		this.setBackgroundColor(background);

		this.surfaceView.getHolder().addCallback(new SurfaceStateCallback(this));
		this.surfaceView.setFocusable(true);
		this.surfaceView.setFocusableInTouchMode(true);
		this.surfaceView.setContentDescription(this.loadContentDescription(context));
		// An aspect-wrapped surface sits centred.
		this.addView(this.surfaceView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	private String loadContentDescription(Context context) {
		// If the name lookup yields 0, getString throws Resources.NotFoundException, so this
		// string resource must exist.
		return context.getResources().
			getString(
				context.getResources().getIdentifier(
					"game_view_content_description",
					"string",
					context.getPackageName())
			);
	}

	private boolean isTranslucent() {
		Activity currentActivity = UnityPlayer.currentActivity;
		// With no current activity the theme can't be read, so the surface stays opaque.
		if (currentActivity == null) {
			return false;
		}

		int[] array = new int[] {android.R.attr.windowIsTranslucent};
		TypedArray typedArray = currentActivity.getTheme().obtainStyledAttributes(array);
		boolean translucent = typedArray.getBoolean(0, false);
		// The TypedArray is recycled once its single value has been read.
		typedArray.recycle();
		return translucent;
	}

	public void setAspectRatio(float ratio) {
		this.surfaceView.setAspectRatio(ratio);
	}

	public void detachSurface() {
		ScreenshotView screenshotView = this.screenshotManager.screenshotView;
		if (screenshotView != null && screenshotView.getParent() != null) {
			this.player.removeView(this.screenshotManager.screenshotView);
		}

		// The field is cleared even when the view was not attached, so the next destroyed surface
		// creates a fresh ScreenshotView.
		this.screenshotManager.screenshotView = null;
	}

	public boolean isAspectRatioSet() {
		return this.surfaceView != null && this.surfaceView.hasAspectRatio();
	}
}
