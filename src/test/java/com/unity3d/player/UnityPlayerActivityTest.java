/*
 * Robolectric tests that launch UnityPlayerActivity and check the view tree it builds, in which
 * UnityPlayer holds a SurfaceContainer at index 0 whose AspectSurfaceView is the game view. They
 * drive the surface holder callbacks by hand to check that surfaces reach the engine and that the
 * last frame survives a destroyed surface. They then check aspect-ratio measuring and that input
 * is forwarded only after a ratio is set. Engine state is read straight from its package fields.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.game.vivo.BuildConfig;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * setup() runs the activity from create through to visible; the player is the content frame's
     * first child because setContentView put it there.
     */
    private static UnityPlayer playerOf(ActivityController<UnityPlayerActivity> controller) {
        ViewGroup content = controller.setup().get().findViewById(android.R.id.content);
        return (UnityPlayer) content.getChildAt(0);
    }

    /**
     * Each call builds a fresh activity, and UnityPlayer.currentActivity then points at it.
     */
    private static SurfaceContainer launch() {
        return (SurfaceContainer) playerOf(Robolectric.buildActivity(UnityPlayerActivity.class)).getChildAt(0);
    }

    @Test
    public void launchShowsTheGameView() throws Exception {
        SurfaceContainer container = launch();
        UnityPlayerActivity activity = (UnityPlayerActivity) UnityPlayer.currentActivity;
        AspectSurfaceView view = container.surfaceView;
        assertSame(container.player, container.getParent());
        // getIdentifier returns 0 when no such resource exists in the app's package, so the next
        // check proves the id was really found.
        assertEquals(activity.getResources().getIdentifier("unitySurfaceView", "id", BuildConfig.APPLICATION_ID), view.getId());
        assertTrue(view.getId() != 0);
        assertEquals("Game view", view.getContentDescription());
        assertTrue(view.isFocusable());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Gravity.CENTER, lp.gravity);
        // With no ratio set the view uses match-parent sizing, so it fills the container.
        assertEquals(container.getWidth(), view.getWidth());
        assertEquals(container.getHeight(), view.getHeight());
        // An opaque theme gives black; the translucent test below covers the other branch.
        assertEquals(Color.BLACK, ((ColorDrawable) container.getBackground()).getColor());
        assertEquals(BuildConfig.APPLICATION_ID, activity.getPackageName());
        assertEquals(BuildConfig.VERSION_NAME, activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
    }

    @Test
    public void translucentThemeGivesTransparentBackground() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class);
        // The theme must be set before setup builds the player, because the container reads it
        // when it is created.
        controller.get().setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        SurfaceContainer container = (SurfaceContainer) playerOf(controller).getChildAt(0);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) container.getBackground()).getColor());
    }

    @Test
    public void surfaceLifecycleKeepsTheLastFrame() {
        SurfaceContainer container = launch();
        UnityPlayer player = container.player;
        // An array lets the anonymous holder return whichever surface is current, so replacing
        // element 0 simulates a new surface on change.
        Surface[] surface = {new Surface(new SurfaceTexture(0))};
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface[0];
            }
        };
        // This is the container's own registered callback, taken from the shadow's fake holder;
        // the test calls it directly to play the surface lifecycle.
        SurfaceHolder.Callback callback = Shadows.shadowOf(container.surfaceView).getFakeSurfaceHolder().getCallbacks().iterator().next();

        callback.surfaceCreated(holder);
        assertSame(surface[0], player.engine.displays.get(0));
        surface[0] = new Surface(new SurfaceTexture(1));
        // A change rebinds display 0 to the new surface and sends exactly one surface-changed
        // event.
        callback.surfaceChanged(holder, 0, 320, 414);
        assertSame(surface[0], player.engine.displays.get(0));
        assertEquals(1, player.engine.surfaceChangedEvents);

        // Destruction captures a bitmap the size of the surface view and unbinds display 0.
        callback.surfaceDestroyed(holder);
        ScreenshotView screenshot = container.screenshotManager.screenshotView;
        assertEquals(container.surfaceView.getWidth(), screenshot.bitmap.getWidth());
        assertEquals(container.surfaceView.getHeight(), screenshot.bitmap.getHeight());
        assertFalse(player.engine.displays.containsKey(0));
        // Idling the main looper delivers the PixelCopy result, and only then does the bitmap
        // become the background.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertSame(screenshot.bitmap, ((BitmapDrawable) screenshot.getBackground()).getBitmap());

        // After re-creation, even twice, the screenshot stays on the player as its last, topmost
        // child until detachSurface removes it and clears the manager's field.
        callback.surfaceCreated(holder);
        callback.surfaceCreated(holder);
        assertSame(player, screenshot.getParent());
        assertSame(screenshot, player.getChildAt(player.getChildCount() - 1));
        container.detachSurface();
        assertNull(screenshot.getParent());
        assertNull(container.screenshotManager.screenshotView);

        // A failed copy shows no frame.
        screenshot.onPixelCopyFinished(PixelCopy.ERROR_SOURCE_NO_DATA);
        assertNull(screenshot.getBackground());
    }

    @Test
    public void aspectRatioLetterboxesOnlyWhenBothSidesAreAtMost() {
        SurfaceContainer container = launch();
        AspectSurfaceView view = container.surfaceView;
        // A ratio of 2 means width is twice the height, and setting it switches both layout sizes
        // to wrap content.
        container.setAspectRatio(2);
        assertTrue(container.isAspectRatioSet());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.getLayoutParams().height);
        int atMost1000 = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST);
        // Both bounds are 1000, so width limits: 1000 wide gives 500 high.
        view.measure(atMost1000, atMost1000);
        assertEquals(1000, view.getMeasuredWidth());
        assertEquals(500, view.getMeasuredHeight());
        // The height bound of 200 now limits: 200 high gives 400 wide.
        view.measure(atMost1000, MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST));
        assertEquals(400, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());
        int exactly1000 = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY);
        // With EXACTLY specs the ratio is not applied, and the view takes the full 1000 height.
        view.measure(exactly1000, exactly1000);
        assertEquals(1000, view.getMeasuredHeight());

        // Zero clears the ratio and restores match-parent sizing.
        container.setAspectRatio(0);
        assertFalse(container.isAspectRatioSet());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
    }

    @Test
    public void inputReachesTheEngineOnlyOnceARatioIsSet() {
        SurfaceContainer container = launch();
        AspectSurfaceView view = container.surfaceView;
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent motion = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0);
        // Without a ratio the view rejects the touch and nothing reaches the engine.
        assertFalse(view.dispatchTouchEvent(touch));
        assertTrue(container.player.engine.events.isEmpty());

        container.setAspectRatio(2);
        // Once a ratio is set, touch and generic motion both return the engine's true and arrive
        // in the order they were sent.
        assertTrue(view.dispatchTouchEvent(touch));
        assertTrue(view.dispatchGenericMotionEvent(motion));
        assertEquals(List.of(touch, motion), container.player.engine.events);
    }
}
