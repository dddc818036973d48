package app.launch;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.syvabex.surgenow_app.MainActivity;
import com.syvabex.surgenow_app.R;

import ads.RewardedVideo;

/**
 * Rewarded videos for more free use. loadAd loads one ahead of the offer; with reportFailure, a
 * failed load asks whether to stop videos (EnableFlagClickListener), after which none is loaded.
 * showAd shows the loaded video, or loads one first.
 */
public final class AdManager {
    public static final AdManager INSTANCE = new AdManager();
    public static boolean ads_disabled;
    private RewardedVideo video;

    public void loadAd(MainActivity activity, boolean reportFailure) {
        if (ads_disabled || this.video != null) {
            return;
        }
        RewardedVideo.load(activity, new RewardedVideo.LoadCallback() {
            @Override
            public void onLoaded(RewardedVideo loaded) {
                video = loaded;
            }

            @Override
            public void onFailedToLoad() {
                if (reportFailure && !activity.isFinishing()) {
                    new AlertDialog.Builder(activity).setTitle(R.string.dialog_error).setMessage(R.string.dialog_unable_load_video)
                            .setPositiveButton(android.R.string.ok, null)
                            .setNegativeButton(R.string.dialog_button_stop_videos, EnableFlagClickListener.instance).show();
                }
            }
        });
    }

    // The progress dialog stays until the video is on screen; the reward looks up the trial with rewardFlag.
    public void showAd(MainActivity activity, ProgressDialog dialog, boolean rewardFlag) {
        RewardedVideo.ShowCallback onShow = new RewardedVideo.ShowCallback() {
            @Override
            public void onShown() {
                new DismissProgressAction(dialog).invoke();
            }

            @Override
            public void onRewarded() {
                new TrialRewardLookup(activity, rewardFlag).invoke();
            }
        };
        if (this.video != null) {
            RewardedVideo shown = this.video;
            this.video = null;
            shown.show(activity, onShow);
            return;
        }
        if (ads_disabled) {
            new VideoLoadErrorAction(dialog, activity).invoke();
            return;
        }
        RewardedVideo.load(activity, new RewardedVideo.LoadCallback() {
            @Override
            public void onLoaded(RewardedVideo loaded) {
                loaded.show(activity, onShow);
            }

            @Override
            public void onFailedToLoad() {
                new VideoLoadErrorAction(dialog, activity).invoke();
            }
        });
    }
}
