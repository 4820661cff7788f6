/*
 * Shows scan progress on an ArcProgress inside a parent view and hides that view once progress
 * reaches 100. The constructor registers the instance as the static ProgressView.ping_interface,
 * through which ScannNet forwards progress. Updates arrive on worker threads and are posted to the
 * main looper; refresh resets to zero and shows the view again. Reachability callbacks are
 * ignored.
 */
package player.abhijet.merowifi.Components;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.github.lzyzsd.circleprogress.ArcProgress;

import player.abhijet.merowifi.Helpers.Log;
import player.abhijet.merowifi.R;
import player.abhijet.merowifi.interfaces.Ping_interface;

public class ProgressView implements Ping_interface {
    private String LOG_TAG = "Progress View";
    private View PARENT;
    private Context context;
    private ArcProgress progress;
    private float percent = 0f;
    /**
     * Static, so the most recently constructed instance receives all forwarded progress.
     */
    public static Ping_interface ping_interface;
    private ViewGroup.LayoutParams layoutParams;

    public ProgressView(Context context, View view) {
        PARENT = view;
        progress = view.findViewById(R.id.arc_progress);
        this.context = context;
        ping_interface = this;
        this.layoutParams = view.getLayoutParams();
    }

    /**
     * Truncates, e.g. 45.9 gives 45.
     */
    public int getProgress() {
        return (int) percent;
    }


    public void refresh() {
        // Posted to the main looper because view changes must happen on the UI thread.
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                percent = 0f;
                progress.setProgress((int) percent);
                PARENT.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void on_device_reachable(String ip) {

    }

    @Override
    public void on_all_device_hit() {

    }

    @Override
    public void progress(final float progress) {
        Log.e(LOG_TAG, "Progress.." + progress);
        // percent changes at once on the calling thread; the bar changes only when the posted task
        // runs.
        percent = progress;
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ProgressView.this.progress.setProgress((int) progress);
                // Only exactly 100 hides the view; e.g. 99.6 leaves it shown.
                if (progress == 100f) {
                    PARENT.setVisibility(View.GONE);
                }
            }
        });

    }
}
