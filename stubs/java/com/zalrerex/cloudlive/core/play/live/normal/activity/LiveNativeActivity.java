// Stand-in for the live-class provider's live room player (com.zalrerex.cloudlive.core, not served here):
// a plain screen that shows the room it was started for.
package com.zalrerex.cloudlive.core.play.live.normal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class LiveNativeActivity extends Activity {

    public static void start(Activity activity, String roomId, String token, int productId) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, LiveNativeActivity.class)
                .putExtra("roomId", roomId)
                .putExtra("token", token)
                .putExtra("productId", productId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        text.setText("room: " + intent.getStringExtra("roomId")
                + "\ntoken: " + intent.getStringExtra("token")
                + "\nproduct: " + intent.getIntExtra("productId", 0)
                + "\ntype: live");
        setContentView(text);
    }
}
