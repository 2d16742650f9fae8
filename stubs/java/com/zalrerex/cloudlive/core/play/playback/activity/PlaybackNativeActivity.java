// Stand-in for the live-class provider's playback player (com.zalrerex.cloudlive.core, not served here):
// a plain screen that shows the recording it was started for.
package com.zalrerex.cloudlive.core.play.playback.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class PlaybackNativeActivity extends Activity {

    /** hasLocalProgress: a local playback record (progress or download) exists. */
    public static void start(Activity activity, String roomId, String token, int productId, int type, boolean hasLocalProgress) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, PlaybackNativeActivity.class)
                .putExtra("roomId", roomId)
                .putExtra("token", token)
                .putExtra("productId", productId)
                .putExtra("type", type)
                .putExtra("hasLocalProgress", hasLocalProgress));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        text.setText("room: " + intent.getStringExtra("roomId")
                + "\ntoken: " + intent.getStringExtra("token")
                + "\nproduct: " + intent.getIntExtra("productId", 0)
                + "\ntype: " + intent.getIntExtra("type", 0)
                + "\nlocal progress: " + intent.getBooleanExtra("hasLocalProgress", false));
        setContentView(text);
    }
}
