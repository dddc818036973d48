package app.launch

import android.animation.ValueAnimator
import android.view.View
import android.view.WindowManager
import com.syvabex.surgenow_app.TrackingService

/**
 * Updates the x attribute of the given WindowManager.LayoutParams from the animated value
 * of a ValueAnimator and applies it to the view through the WindowManager of TrackingService.
 *
 * @param params Instance of WindowManager.LayoutParams
 * @param service Instance of TrackingService to get WindowManager
 * @param view View whose layout is updated
 */
class LayoutParamsUpdater(
    val params: WindowManager.LayoutParams,
    val service: TrackingService,
    val view: View
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * Set x attribute of WindowManager.LayoutParams to the current animated value.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast requires an Int-valued animator, such as one from ValueAnimator.ofInt. If
        // windowManager is null, only params changes.
        params.x = animation.animatedValue as Int

        // Apply the changed LayoutParams to the view
        service.windowManager?.updateViewLayout(view, params)
    }
}
