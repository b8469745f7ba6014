/*
 * Plays a recorded MP4 file with the standard video controls and shows the recording's date and
 * time above it. The file path and the date both come from the launching intent.
 */
package com.velbevo;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.sap.SAPHD.R;
import com.sylato.PlainDeviceActivity;

import java.text.DateFormat;
import java.util.Date;

public class Mp4PlayActivity extends PlainDeviceActivity {

    public Mp4PlayActivity() {
        super(R.layout.mp4_play_activity, R.string.LuXiangBoFang);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fileDate must arrive as a Date extra. It is formatted in the device's default locale and
        // time zone.
        Date fileDate = (Date) getIntent().getSerializableExtra("fileDate");
        ((TextView) findViewById(R.id.date_tv)).setText(DateFormat.getDateTimeInstance().format(fileDate));
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}
