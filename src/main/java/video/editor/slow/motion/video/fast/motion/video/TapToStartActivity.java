/*
 * Shows the start layout and, on every tap of its start control, opens the home screen.
 */
package video.editor.slow.motion.video.fast.motion.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import video.editor.slow.motion.video.fast.motion.video.Activity.MainActivity;

/**
 * Opened by the splash: one tap on the start control opens the home screen.
 */
public class TapToStartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_to_start);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No finish() follows, so this screen stays beneath the home screen on the back
                // stack.
                startActivity(new Intent(TapToStartActivity.this, MainActivity.class));
            }
        });
    }
}
