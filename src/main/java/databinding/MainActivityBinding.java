/*
 * Inflates the activity_main layout once and keeps typed references to its views, so the main
 * screen and its tests reach them as fields instead of through repeated lookups. inflate is the
 * only way to get an instance: it builds the view tree without a parent, and the private
 * constructor resolves every id against that tree. The caller must still install root as the
 * content view, because nothing here attaches it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvabex.surgenow_app.R;

// The views of layout activity_main that the main screen uses.
public final class MainActivityBinding {
    /**
     * The inflated tree itself; every other field is a descendant found from it.
     */
    public final View root;
    public final ImageView mainLogo;
    public final ProgressBar progressBar;
    public final TextView statusText;
    /**
     * The tests check error states through these two views: errorPanel's visibility and errorText
     * holding main_error_code formatted with the code.
     */
    public final LinearLayout errorPanel;
    public final TextView errorText;
    public final Button retryButton;
    public final ProgressBar retryProgress;
    public final Spinner categorySpinner;
    public final CheckBox batterySaverCheckBox;
    public final Button batterySaverInfo;
    public final Button startButton;
    public final ProgressBar startProgress;
    public final Button stopButton;
    public final TextView availableText;
    public final Button freeUseInfo;
    public final Button subscribeButton;
    public final ProgressBar loadingIndicator;
    public final Button videoButton;
    public final Button settingsButton;
    public final Button helpButton;
    public final Button termsButton;
    public final Button versionButton;
    public final ImageView versionIcon;
    public final Button messageButton;
    public final ImageView messageIcon;

    /**
     * findViewById searches root and its descendants and returns null for an id the layout lacks,
     * so a view removed from activity_main leaves its field null instead of failing at inflation.
     * Each field's type must match the view's class in the layout, or the assignment throws
     * ClassCastException.
     */
    private MainActivityBinding(View root) {
        this.root = root;
        mainLogo = root.findViewById(R.id.main_logo);
        progressBar = root.findViewById(R.id.progress_bar);
        statusText = root.findViewById(R.id.status_text);
        errorPanel = root.findViewById(R.id.error_panel);
        errorText = root.findViewById(R.id.error_text);
        retryButton = root.findViewById(R.id.retry_button);
        retryProgress = root.findViewById(R.id.retry_progress);
        categorySpinner = root.findViewById(R.id.category_spinner);
        batterySaverCheckBox = root.findViewById(R.id.battery_saver_check_box);
        batterySaverInfo = root.findViewById(R.id.battery_saver_info);
        startButton = root.findViewById(R.id.start_button);
        startProgress = root.findViewById(R.id.start_progress);
        stopButton = root.findViewById(R.id.stop_button);
        availableText = root.findViewById(R.id.available_text);
        freeUseInfo = root.findViewById(R.id.free_use_info);
        subscribeButton = root.findViewById(R.id.subscribe_button);
        loadingIndicator = root.findViewById(R.id.loading_indicator);
        videoButton = root.findViewById(R.id.video_button);
        settingsButton = root.findViewById(R.id.settings_button);
        helpButton = root.findViewById(R.id.help_button);
        termsButton = root.findViewById(R.id.terms_button);
        versionButton = root.findViewById(R.id.version_button);
        versionIcon = root.findViewById(R.id.version_icon);
        messageButton = root.findViewById(R.id.message_button);
        messageIcon = root.findViewById(R.id.message_icon);
    }

    public static MainActivityBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflater builds no LayoutParams from the root element's layout_
        // attributes; root has none until it is attached.
        return new MainActivityBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
