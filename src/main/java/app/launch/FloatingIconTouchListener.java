/*
 * Lets the user drag a floating overlay icon owned by TrackingService, and treats a quick press
 * that stays in place as a tap that opens MainActivity. On press, the icon dims, the usable screen
 * size is measured, and the window's start position and the raw touch point are recorded. Each
 * move then shifts the window's LayoutParams by the finger's offset from that point and pushes
 * them to the service's WindowManager. On release or cancel, the icon brightens, slides to the
 * nearer side edge and saves that position to the service's preferences. Move and release rely on
 * values that only the press records.
 */
package app.launch;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.TextView;

import com.syvabex.surgenow_app.MainActivity;
import com.syvabex.surgenow_app.TrackingService;

import java.util.Objects;

public final class FloatingIconTouchListener implements View.OnTouchListener {
  /**
   * The largest x that keeps the icon on screen: usable width minus view width. It is reset on
   * each press and used at release to pick the snap edge.
   */
  public int maxX;
  /**
   * Gap in pixels between the snapped icon and the screen edge.
   */
  public final int iconMargin;
  public final WindowManager.LayoutParams layoutParams;
  /**
   * Window position at press time, clamped into the screen. Each move adds the finger offset to
   * it.
   */
  public int startWindowX;
  public int startWindowY;
  /**
   * Raw screen point of the press. Moves and the tap test measure from it.
   */
  public float touchStartRawX;
  public float touchStartRawY;
  /**
   * Press time in milliseconds, checked at release against the 120 ms tap limit.
   */
  public long touchDownTime;
  public final TrackingService service;

  public FloatingIconTouchListener(
          TrackingService trackingService,
          WindowManager.LayoutParams layoutParams,
          int i) {
    this.service = trackingService;
    this.layoutParams = layoutParams;
    this.iconMargin = i;
  }

  /**
   * Returns false on every path, so the event is never reported as consumed.
   */
  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    Integer num;
    Integer num2;
    i1.a_2.d(view, "v");
    i1.a_2.d(motionEvent, "event");
    switch (motionEvent.getAction()) {
      // ACTION_DOWN: dim the icon, measure the screen and record the start of the gesture.
      case 0:
        TextView textView = this.service.floatingIconView;
        if (textView != null) {
          textView.setAlpha(0.4f);
        }
        TrackingService trackingService = this.service;
        Objects.requireNonNull(trackingService);
        // On API 30 and up, the usable size is the window bounds minus the system bar and display
        // cutout insets. With no WindowManager, both sizes are 0.
        if (Build.VERSION.SDK_INT >= 30) {
          WindowManager windowManager = trackingService.windowManager;
          if (windowManager == null) {
            num = 0;
            num2 = 0;
          } else {
            WindowMetrics currentWindowMetrics = windowManager.getCurrentWindowMetrics();
            i1.a_2.c(
                    currentWindowMetrics, "windowManager.currentWindowMetrics");
            Insets insetsIgnoringVisibility = currentWindowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()
                    | WindowInsets.Type.displayCutout());
            i1.a_2.c(
                    insetsIgnoringVisibility, "windowMetrics.windowInse…ets.Type.displayCutout())");
            num2 = currentWindowMetrics.getBounds().width() - insetsIgnoringVisibility.left
                    - insetsIgnoringVisibility.right;
            num = currentWindowMetrics.getBounds().height() - insetsIgnoringVisibility.top
                    - insetsIgnoringVisibility.bottom;
          }
        } else {
          // Older releases read the default display's metrics. With no WindowManager or display,
          // the new DisplayMetrics is left unfilled.
          DisplayMetrics displayMetrics = new DisplayMetrics();
          WindowManager windowManager2 = trackingService.windowManager;
          if (windowManager2 != null) {
            Display defaultDisplay = windowManager2.getDefaultDisplay();
            if (defaultDisplay != null) {
              defaultDisplay.getMetrics(displayMetrics);
            }
          }
          num2 = displayMetrics.widthPixels;
          num = displayMetrics.heightPixels;
        }
        // Example: a usable width of 1080 px and a 150 px icon give maxX 930.
        this.maxX = num2 - view.getWidth();
        int height = num - view.getHeight();
        this.touchDownTime = System.currentTimeMillis();
        // x is only capped at maxX here.
        this.startWindowX = this.layoutParams.x;
        int i = this.startWindowX;
        int i2 = this.maxX;
        if (i > i2) {
          i = i2;
        }
        this.startWindowX = i;
        // y is capped at usable height minus view height, then raised to at least 0. With a limit
        // of 1700, y 2000 becomes 1700 and -20 becomes 0.
        this.startWindowY = this.layoutParams.y;
        int i3 = this.startWindowY;
        if (i3 < height) {
          height = i3;
        }
        this.startWindowY = height;
        if (height < 0) {
          height = 0;
        }
        this.startWindowY = height;
        this.touchStartRawX = motionEvent.getRawX();
        this.touchStartRawY = motionEvent.getRawY();
        break;
      // ACTION_UP and ACTION_CANCEL share the ending: restore the opacity, run the tap check and
      // snap to an edge.
      case 1:
      case 3:
        TextView textView2 = this.service.floatingIconView;
        if (textView2 != null) {
          textView2.setAlpha(0.9f);
        }
        // A short press that ends in place counts as a tap and opens the app; a drag or a
        // cancelled gesture does not.
        int slop = ViewConfiguration.get(this.service).getScaledTouchSlop();
        if (motionEvent.getAction() == 1 && System.currentTimeMillis() - this.touchDownTime < 120
                && Math.abs(motionEvent.getRawX() - this.touchStartRawX) < slop
                && Math.abs(motionEvent.getRawY() - this.touchStartRawY) < slop) {
          // NEW_TASK plus CLEAR_TASK are required when starting from a service.
          Intent intent = new Intent(this.service, MainActivity.class);
          intent.setFlags(268468224);
          this.service.startActivity(intent);
        }
        int i4 = this.layoutParams.x;
        int i5 = this.maxX;
        // Snap target: the left margin if x is below half of maxX, otherwise maxX minus the
        // margin. With maxX 930 and margin 20, x 400 (below 465) snaps to 20 and x 500 snaps to
        // 910.
        int i6 = i4 < i5 / 2 ? this.iconMargin : i5 - this.iconMargin;
        SharedPreferences sharedPreferences = this.service.prefs;
        // A null prefs goes to i1.a_2.j with "mPrefs", and the throw null that follows raises a
        // NullPointerException, so nothing is saved.
        if (sharedPreferences == null) {
          i1.a_2.j("mPrefs");
          throw null;
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        i1.a_2.c(edit, "editor");
        // The snap target is saved, not the current x, before the animation starts. The y is saved
        // as it is now. apply writes asynchronously.
        edit.putInt("floating_icon_x", i6);
        edit.putInt("floating_icon_y", this.layoutParams.y);
        edit.apply();
        // Animates x from its current value to the snap target over 64 ms. LayoutParamsUpdater
        // receives the params, the service and the view for each frame.
        final ValueAnimator ofInt = ValueAnimator.ofInt(this.layoutParams.x, i6);
        final WindowManager.LayoutParams run = this.layoutParams;
        final TrackingService run2 = this.service;
        final View view2 = view;
        ofInt.setDuration(64);
        ofInt.addUpdateListener(new LayoutParamsUpdater(run, run2, view2));
        ofInt.start();
        break;
      case 2:
        // ACTION_MOVE: the position is the start position plus the finger's raw offset, cast to
        // int. A 50.7 px drag from x 100 gives 150. Moves are not clamped.
        this.layoutParams.x = this.startWindowX + ((int) (motionEvent.getRawX() - this.touchStartRawX));
        this.layoutParams.y = this.startWindowY + ((int) (motionEvent.getRawY() - this.touchStartRawY));
        // Without a WindowManager, the params change but the view is not laid out again.
        WindowManager windowManager = this.service.windowManager;
        if (windowManager != null) {
          windowManager.updateViewLayout(view, this.layoutParams);
          break;
        }
        break;
    }
    return false;
  }
}
