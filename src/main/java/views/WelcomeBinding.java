/*
 * Holds the welcome screen's views as final fields that are handed in ready-made. It looks nothing
 * up itself, so whoever constructs it decides which view fills each slot.
 */
package views;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// The views of layout activity_welcome that WelcomeActivity looks up.
public final class WelcomeBinding {
    public final LinearLayout rootView;
    public final Button locationButton;
    public final LinearLayout locationGroup;
    public final Button notificationButton;
    public final LinearLayout notificationGroup;
    public final Button termsButton;
    public final LinearLayout termsGroup;
    public final Button uberButton;
    public final LinearLayout uberGroup;
    public final ProgressBar progressBar;
    public final TextView welcomeText;

    /**
     * Arguments are stored without null checks. Several share a type (four Buttons and five
     * LinearLayouts), so swapping two of the same type still compiles and silently wires the wrong
     * view. Keep the order in step with the field list.
     */
    public WelcomeBinding(LinearLayout rootView, Button locationButton, LinearLayout locationGroup, Button notificationButton,
                          LinearLayout notificationGroup, Button termsButton, LinearLayout termsGroup, Button uberButton,
                          LinearLayout uberGroup, ProgressBar progressBar, TextView welcomeText) {
        this.rootView = rootView;
        this.locationButton = locationButton;
        this.locationGroup = locationGroup;
        this.notificationButton = notificationButton;
        this.notificationGroup = notificationGroup;
        this.termsButton = termsButton;
        this.termsGroup = termsGroup;
        this.uberButton = uberButton;
        this.uberGroup = uberGroup;
        this.progressBar = progressBar;
        this.welcomeText = welcomeText;
    }
}
