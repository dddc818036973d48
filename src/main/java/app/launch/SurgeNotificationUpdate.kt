/*
 * Turns one surge event map into an update of the tracking service's notification and floating
 * icon. invoke reads "distance", "surge_multiplier" and "low_estimate" from eventData to choose a
 * multiplier count in tenths, reading and updating service state along the way. Only when that
 * count differs from pendingCount does it pick an icon and text, render the count into a
 * large-icon bitmap, choose a sound, post the notification and refresh the floating view.
 * windowSize then keeps the last count of 10 or more, which decides whether the next change plays
 * a sound.
 */
package app.launch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.RingtoneManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.syvabex.surgenow_app.R
import com.syvabex.surgenow_app.TrackingService
import java.util.Locale
import java.util.Random
import kotlin.jvm.internal.Lambda
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * invoke ignores its argument and works only on the service passed to the constructor.
 */
class SurgeNotificationUpdate(
    @JvmField val service: TrackingService,
    @JvmField val eventData: HashMap<String, Any>
) : Lambda<Unit>(1), (TrackingService) -> Unit {

    override fun invoke(obj: TrackingService) {
        val distanceObj = eventData["distance"]
        // A missing or non-Double distance leaves newCount at 0, which shows as searching unless
        // pendingCount is already 0.
        val distanceThreshold = if (distanceObj is Double) distanceObj else null
        var newCount = 0

        if (distanceThreshold != null) {
            if (distanceThreshold > 0.6) {
                service.surgeThreshold = Random().nextDouble() * 2 * Math.PI
                if (!eventData.containsKey("surge_multiplier")) {
                    // Without an explicit multiplier the current pendingCount is reused, so the
                    // change check below finds nothing to post.
                    newCount = service.pendingCount
                } else {
                    newCount = eventData["surge_multiplier"] as Int
                }
            } else if (!eventData.containsKey("surge_multiplier")) {
                if (eventData.containsKey("low_estimate")) {
                    service.sampleCount++
                    val low = eventData["low_estimate"] as? Double ?: 0.0
                    service.updateEstimate(low)
                    // minEstimate is read after updateEstimate has run with this low.
                    val low2 = service.minEstimate
                    // A zero minimum gives 0 (searching) and also avoids dividing by zero below.
                    if (low2 == 0.0) {
                        newCount = 0
                    } else if (service.risingStreak > 1) {
                        // Example: low 12.0, minEstimate 10.0 and risingStreak 2 give round(10 *
                        // 12 / 10) = 12, shown as 1.2x; a streak of 1 or less keeps 10, no surge.
                        newCount = (10.0 * low / low2).roundToInt()
                    } else {
                        newCount = 10
                    }
                } else {
                    newCount = 0
                }
            } else {
                service.sampleCount++
                val low = eventData["low_estimate"] as? Double ?: 0.0
                service.updateEstimate(low)
                newCount = eventData["surge_multiplier"] as Int
            }
        }

        // An unchanged count returns without touching the notification, so repeated identical
        // events post nothing.
        if (newCount != service.pendingCount) {
            service.pendingCount = newCount
            // The multiplier is kept in tenths: 0 means still searching, 10 means no surge
            val iconRes = when (newCount) {
                0 -> R.drawable.ic_notification_surge_searching
                10 -> R.drawable.ic_notification_no_surge
                11 -> R.drawable.ic_notification_surge_11
                12 -> R.drawable.ic_notification_surge_12
                13 -> R.drawable.ic_notification_surge_13
                14 -> R.drawable.ic_notification_surge_14
                15 -> R.drawable.ic_notification_surge_15
                16 -> R.drawable.ic_notification_surge_16
                17 -> R.drawable.ic_notification_surge_17
                18 -> R.drawable.ic_notification_surge_18
                19 -> R.drawable.ic_notification_surge_19
                20 -> R.drawable.ic_notification_surge_20
                else -> R.drawable.ic_notification_surge_20
            }

            val builder = service.mNotifyBuilder

            // Example: count 13 adds " (1.3x)"; the default locale may print the decimal separator
            // as a comma.
            val contentText = if (newCount > 10) {
                service.getString(R.string.notification_surge_detected) +
                        String.format(Locale.getDefault(), " (%.1fx)", service.pendingCount * 0.1f)
            } else if (newCount == 10) {
                service.getString(R.string.notification_no_surge)
            } else {
                service.getString(R.string.notification_searching)
            }
            builder.setContentText(contentText)

            builder.setSmallIcon(iconRes)

            var largeIcon: Bitmap? = null
            // Below 10 largeIcon stays null, so setLargeIcon clears any earlier surge bitmap.
            if (service.pendingCount >= 10) {
                val inflater = service.getSystemService("layout_inflater") as LayoutInflater
                val surgeView = inflater.inflate(R.layout.surge_icon, null) as TextView
                val iconWidth = service.resources.getDimension(android.R.dimen.notification_large_icon_width).toInt()
                val iconHeight = service.resources.getDimension(android.R.dimen.notification_large_icon_height).toInt()
                surgeView.text = String.format(Locale.getDefault(), "%.1f", service.pendingCount * 0.1f)
                // The inflated view has no parent, so it is measured and laid out to the
                // large-icon dimensions before being drawn into a bitmap of the same size.
                surgeView.measure(
                    View.MeasureSpec.makeMeasureSpec(iconWidth, 1073741824),
                    View.MeasureSpec.makeMeasureSpec(iconHeight, 1073741824)
                )
                surgeView.layout(0, 0, iconWidth, iconHeight)
                surgeView.setTextSize(0, iconWidth * 0.5f)
                val bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
                surgeView.draw(Canvas(bitmap))
                largeIcon = bitmap
            }

            // Before API 27 the large icon is shrunk to fit the compat size limits
            if (largeIcon != null && Build.VERSION.SDK_INT < 27) {
                val incRes = builder.mContext.getResources()
                val maxWidth = incRes.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width)
                val maxHeight = incRes.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height)
                if (largeIcon.getWidth() > maxWidth || largeIcon.getHeight() > maxHeight) {
                    // Example: a 256x256 bitmap with 128x128 limits gives scale 0.5 and a 128x128
                    // result; max(1, ...) keeps a zero width or height from dividing by zero.
                    val scaleW = maxWidth / max(1, largeIcon.getWidth()).toDouble()
                    val scaleH = maxHeight / max(1, largeIcon.getHeight()).toDouble()
                    val scale = min(scaleW, scaleH)
                    largeIcon = Bitmap.createScaledBitmap(
                        largeIcon,
                        ceil(largeIcon.getWidth() * scale).toInt(),
                        ceil(largeIcon.getHeight() * scale).toInt(),
                        true
                    )
                }
            }
            builder.setLargeIcon(largeIcon)

            // windowSize still holds the previous count here, so a sound plays only on a move from
            // no surge (10) to a surge; every other change sets no sound.
            val soundUri = if (service.windowSize == 10 && service.pendingCount > 10) {
                RingtoneManager.getDefaultUri(2)
            } else {
                null
            }
            // The default stream (-1) follows the audio attributes, which setSound sets to
            // sonification content with notification usage.
            builder.setSound(soundUri)

            val nm = service.mNotificationManager
            // When the manager is null nothing is posted; the fixed id makes each post replace the
            // previous notification.
            nm?.notify(1563, builder.build())

            service.floatingIconView?.let {
                // The floating view shows the same one-decimal value, or is blank while searching.
                it.text = if (service.pendingCount >= 10) {
                    String.format(Locale.getDefault(), "%.1f", service.pendingCount * 0.1f)
                } else {
                    ""
                }
            }
            service.floatingIconView?.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0)

            // Counts below 10 leave windowSize alone, so passing through searching does not reset
            // the no-surge state that gates the sound.
            if (newCount >= 10) {
                service.windowSize = newCount
            }
        }
    }
}
