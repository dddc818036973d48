// Stand-in for an ad network's rewarded video (an ad service that is not rebuilt): it loads while the device is
// online and fails to load offline; shown, it reports that it is on screen and then pays its reward.
// Callbacks run on the main looper.
package ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class RewardedVideo {
    public interface LoadCallback {
        void onLoaded(RewardedVideo video);

        void onFailedToLoad();
    }

    public interface ShowCallback {
        void onShown();

        void onRewarded();
    }

    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void load(Context context, LoadCallback callback) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        main.post(() -> {
            if (online) {
                callback.onLoaded(new RewardedVideo());
            } else {
                callback.onFailedToLoad();
            }
        });
    }

    public void show(Activity activity, ShowCallback callback) {
        main.post(callback::onShown);
        main.post(callback::onRewarded);
    }
}
