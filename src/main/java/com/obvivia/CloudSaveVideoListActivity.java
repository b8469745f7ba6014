/*
 * Lists a device's cloud-stored videos for one day and plays them, downloading each first when it
 * is not already on the phone. OssFileManager does the listing and downloading and reports back
 * through the handler, which fills videos and refreshes the adapter. The list opens on today, and
 * the calendar popup picks other days. Each FileInfo's download state drives a tap: 0 starts a
 * download and 1 plays the local file. A finished download marks its entry 1 and plays it at once.
 */
package com.obvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obvivia.cloud.OssFileManager;
import com.sap.SAPHD.R;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FileInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.StringUtils;
import com.sylato.widget.CCalendar;
import com.sylato.widget.CloudVideoAdapter;
import com.velbevo.Mp4PlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CloudSaveVideoListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private CloudVideoAdapter videoAdapter;
    private ListView videoList;
    private ImageView emptyView;

    private String devUid;
    private DeviceInfo device;
    private OssFileManager manager;
    /**
     * The one list shared by the adapter, the tap handler and the message handler. ListView
     * positions index into it, so it must match what the adapter was last given.
     */
    private List<FileInfo> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_save_video_list);
        // Requires a dev_uid extra. device is null for an unknown uid, and chooseDate then throws
        // when it reads getOssData.
        devUid = getIntent().getExtras().getString("dev_uid");
        device = MainCameraFragment.getexistDevice(devUid);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.left_ll).setOnClickListener(this);
        ImageView calendarButton = (ImageView) findViewById(R.id.right_image);
        calendarButton.setImageResource(R.drawable.live_downbar_icon_calendar_press_vertical);
        calendarButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.YunCunChuLuXiang);
        emptyView = (ImageView) findViewById(R.id.event_playback_empty_iv);
        videoList = (ListView) findViewById(R.id.video_list);
        videoAdapter = new CloudVideoAdapter(this);
        videoList.setAdapter(videoAdapter);
        videoList.setOnItemClickListener(this);

        manager = OssFileManager.create(devUid);
        // Listing and download results from the manager arrive as messages on this handler.
        manager.setHandler(handler);
        chooseDate(StringUtils.getTodayDate());
    }

    /**
     * Created without a Looper during construction, so it runs on the main thread; all changes to
     * the list and views happen here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OssFileManager.MSG_VIDEO_LIST: {
                    // The incoming items are copied into videos rather than the list being kept,
                    // so the adapter and taps keep one list object.
                    List<FileInfo> list = (List<FileInfo>) msg.obj;
                    videos.clear();
                    videos.addAll(list);
                    // A video already saved on the phone plays from there without a new download.
                    for (FileInfo info : videos) {
                        File local = localFile(info);
                        if (local.exists()) {
                            // State 1 with a local path makes a tap play the file instead of
                            // downloading it again.
                            info.setDownLoadState(1);
                            info.setFileLocatPath(local.getPath());
                        }
                    }
                    videoAdapter.setData(videos);
                    // An empty day shows the empty image in place of the list.
                    emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
                    videoList.setVisibility(videos.isEmpty() ? View.GONE : View.VISIBLE);
                }
                break;
                // A listing error shows the same empty view as a day with no videos; nothing
                // retries.
                case OssFileManager.MSG_LIST_ERROR:
                    emptyView.setVisibility(View.VISIBLE);
                    videoList.setVisibility(View.GONE);
                    break;
                case OssFileManager.MSG_VIDEO_DOWNLOADED: {
                    // Marks the FileInfo carried in the message as local, with the path from
                    // localFile, then plays it straight away.
                    FileInfo info = (FileInfo) msg.obj;
                    info.setDownLoadState(1);
                    info.setFileLocatPath(localFile(info).getPath());
                    videoAdapter.setData(videos);
                    play(info);
                }
                break;
                case OssFileManager.MSG_VIDEO_DOWNLOAD_FAILED:
                    // A failed download only shows a toast here.
                    Toast.makeText(CloudSaveVideoListActivity.this, R.string.HuoQuShiBai, Toast.LENGTH_SHORT).show();
                    break;
                case OssFileManager.MSG_IMAGE_LOADED:
                    // A loaded thumbnail only needs the rows redrawn from the same list.
                    videoAdapter.setData(videos);
                    break;
            }
        }
    };

    /**
     * Path is DATA_COLLECTION_ALBUM_URL joined directly with devUid, then the cloud file name.
     * Both the existence check and the downloaded path use it, so they always agree.
     */
    private File localFile(FileInfo info) {
        return new File(UbiaApplication.DATA_COLLECTION_ALBUM_URL + devUid, info.getFileName());
    }

    private void chooseDate(String day) {
        // Clears the shown list first so the previous day's videos do not stay while the new day
        // loads.
        videos.clear();
        videoAdapter.setData(videos);
        // Without cloud storage the list stays empty and the empty view is left as it was.
        if (device.getOssData()) {
            // Earlier results held by the manager are dropped before the new day is requested.
            manager.clearFileList();
            manager.listFiles(devUid, OssFileManager.TYPE_VIDEO, day, "");
        }
    }

    private void play(FileInfo info) {
        // Hands the player the local path and record time; the path is the one set when the entry
        // was marked state 1.
        Intent intent = new Intent(this, Mp4PlayActivity.class);
        intent.putExtra("dev_uid", devUid);
        intent.putExtra("path", info.getFileLocatPath());
        intent.putExtra("fileDate", info.getRecordTime());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.left_ll:
                finish();
                break;
            case R.id.right_image:
                showDatePopup();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileInfo info = videos.get(position);
        // Any state other than 0 or 1 does nothing on tap.
        if (info.getDownLoadState() == 0) {
            manager.downloadVideo(info, device);
        } else if (info.getDownLoadState() == 1) {
            play(info);
        }
    }

    private void showDatePopup() {
        View content = LayoutInflater.from(this).inflate(R.layout.popo_cloud_video_date, null);
        // Full-screen and focusable so it takes the taps; tapping the root area outside the
        // calendar closes it.
        final PopupWindow datePopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        final CCalendar calendar = (CCalendar) content.findViewById(R.id.ccalendar);
        calendar.setOnClickListener(new CCalendar.onClickListener() {
            @Override
            public void onLeftRowClick() {
                calendar.monthChange(-1);
            }

            @Override
            public void onRightRowClick() {
                calendar.monthChange(1);
            }

            // Left empty: a new listing starts only when a day is picked.
            @Override
            public void changeMonth(Date date) {
            }

            @Override
            public void onDayClick(String day) {
                chooseDate(day);
                datePopup.dismiss();
            }
        });
        content.findViewById(R.id.device_set_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopup.dismiss();
            }
        });
        datePopup.showAtLocation(content, Gravity.CENTER, 0, 0);
    }
}
