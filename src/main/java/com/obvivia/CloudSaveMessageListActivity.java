/*
 * Shows a device's cloud-stored voice messages for one day and plays them once they exist locally.
 * Setup runs off the UI thread: it creates the cloud file manager, scans the device's local album
 * folder for .AMR files and, if cloud storage is on, requests today's message list. Results arrive
 * as Handler messages. A file list replaces the shown entries and is merged with the local scan,
 * so entries already on disk get state 1 and a local path. Tapping an entry downloads it or opens
 * it in the player, and the calendar popup reloads the list for another date.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvivia.cloud.OssFileManager;
import com.sap.SAPHD.R;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FileInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DialogUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.util.ThreadUtil;
import com.sylato.widget.CCalendar;
import com.sylato.widget.CloudVideoAdapter;
import com.velbevo.Mp4PlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CloudSaveMessageListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DialogUtil.DialogChooseCloudSaveDateCallback {
    /** 返回按钮*/
    private ImageView backButton;
    /** 日期按钮*/
    private ImageView calendarButton;

    private ProgressBar progressBar;
    private CloudVideoAdapter videoAdapter;
    private ListView videoList;
    private ImageView emptyView;
    private String devUid;

    /**
     * Looked up once in onCreate; initCloudData, chooseDate and onItemClick dereference it, so a
     * device must exist for the uid.
     */
    private DeviceInfo device =null;
    private PopupWindow datePopup = null;

    /**
     * Backing list for the rows shown; it is replaced on each list result and handed to the
     * adapter through setData.
     */
    private List<FileInfo> videos = new ArrayList<>();
    private OssFileManager manager;
    //本地虚拟列表文件
    private List<FileInfo> localFiles = new ArrayList<>();
    /**
     * Set false before each scan starts and true when the scan thread finishes; playDownloadedFile
     * does nothing while it is false.
     */
    private boolean localFilesLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_save_video_list);
        // Requires the launching Intent to carry extras with a "dev_uid" string.
        devUid = getIntent().getExtras().getString("dev_uid");
        device = MainCameraFragment.getexistDevice(devUid);

        initViews();
        // Cloud setup and the first local scan run off the UI thread; their results come back
        // through handler.
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                initCloudData();
            }
        });
    }

    private void initCloudData() {
        this.manager = OssFileManager.create(devUid);
        // The handler is registered before any request, so the manager can report back through it.
        this.manager.setHandler(handler);

        // 先把本地的扫描一次
        scanLocalFiles(false, null);
        // 是否开通云存储
        if(device.getOssData()) {
            // The old list is cleared before each request; chooseDate repeats the same pair for
            // other dates.
            manager.clearFileList();
            manager.listFiles(devUid, "message", StringUtils.getTodayDate(),"");
        }
    }

    /**
     * Created on the UI thread, so every case may touch views; msg.what picks the action and
     * msg.obj carries a FileInfo or a list, as cast in each case.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Merges the local scan into videos and, when obj is a FileInfo, opens that entry
                // in the player.
                case 1001: {
                    playDownloadedFile((FileInfo) msg.obj);
                }
                break;
                case 2:
                    emptyView.setVisibility(View.VISIBLE);
                    videoList.setVisibility(View.GONE);
                    break;
                // Rescans the folder, then re-posts 1001 with the same FileInfo so it plays once
                // the new scan is complete.
                case 3: {
                    scanLocalFiles(true, (FileInfo) msg.obj);
                }
                break;
                case 4: {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CloudSaveMessageListActivity.this, getString(R.string.HuoQuShiBai), Toast.LENGTH_SHORT).show();
                }
                break;
                case 5: {
                    updateThumbnail((FileInfo) msg.obj);
                }
                break;
                case 7: {// 返回文件列表
                    // This local shadows the videoList field, which is why the view is reached
                    // through the qualified name below.
                    List<FileInfo> videoList = (List<FileInfo>) msg.obj;
                    if (videoList != null && videoList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        CloudSaveMessageListActivity.this.videoList.setVisibility(View.VISIBLE);

                        videos.clear();
                        videos.addAll(videoList);
                        // obj stays null, so 1001 only marks entries already on disk; e.g. a cloud
                        // list [a.amr, b.amr] with only a.amr local leaves a at state 1 with its
                        // local path and b unchanged.
                        handler.sendEmptyMessage(1001);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        CloudSaveMessageListActivity.this.videoList.setVisibility(View.GONE);
                    }
                }
            }

        }
    };

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setImageResource(R.drawable.selector_back_img);
        backButton.setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(this);
        calendarButton = (ImageView) findViewById(R.id.right_image);
        calendarButton.setImageDrawable(getResources().getDrawable(R.drawable.live_downbar_icon_calendar_press_vertical));
        calendarButton.setVisibility(View.VISIBLE);
        calendarButton.setOnClickListener(this);

        TextView tv_title = (TextView) this.findViewById(R.id.title);
        tv_title.setText(getString(R.string.leaveamessage));

        emptyView = (ImageView) findViewById(R.id.event_playback_empty_iv);

        videoList = (ListView) findViewById(R.id.video_list);
        videoAdapter = new CloudVideoAdapter(this);
        videoList.setAdapter(videoAdapter);
        videoList.setOnItemClickListener(this);
        progressBar = new ProgressBar(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.left_ll:
                finish();
                break;
            case R.id.right_image:
                if(datePopup != null && datePopup.isShowing()){
                    datePopup.dismiss();
                }else{
                    showDatePopup();
                }
                break;
        }
    }

    /**
     * Called by the calendar popup with the chosen day. The list empties at once, and that day's
     * messages are requested only when cloud storage is on and the day string is non-empty;
     * otherwise the list stays empty.
     */
    public void chooseDate(String selectTime){

        videos.clear();
        // The adapter refresh is posted to the UI thread, so this step works whichever thread
        // calls chooseDate.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoAdapter.notifyDataSetChanged();
            }
        });
        if(device.getOssData() && selectTime != null && !selectTime.isEmpty()) {
            manager.clearFileList();
            manager.listFiles(devUid, "message", selectTime,"");
        }
    }

    /**
     * 更新单个条目的缩略图
     */
    private void updateThumbnail(FileInfo fileInfo) {
        // Matches by file name, and only the first match is updated; a null thumbnail keeps the
        // existing one.
        for(FileInfo info : videos) {
            if(!info.getFileName().equals(fileInfo.getFileName())) {
                continue;
            }

            if(fileInfo.getThumbnailImg() != null) {
                info.setThumbnailImg(fileInfo.getThumbnailImg());
            }
            break;
        }
        // The adapter receives the list even when no name matched.
        videoAdapter.setData(videos);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes videos directly, so the adapter must show videos in the same order.
        FileInfo cFileInfo = videos.get(position);

        // State 0 starts a download, state 1 opens the local copy, and any other state does
        // nothing.
        if(cFileInfo.getDownLoadState() == 0) {
            manager.downloadVideo(cFileInfo, device);
            progressBar.setVisibility(View.VISIBLE);
            Toast.makeText(this,getString(R.string.ShuaXin) ,500).show();
        } else if (cFileInfo.getDownLoadState() == 1){
            Intent intent=new Intent(this, Mp4PlayActivity.class);
            LogHelper.e("", "cFileInfo.getFileLocatPath():" + cFileInfo.getFileLocatPath());
            intent.putExtra("dev_uid", devUid);
            intent.putExtra("path",cFileInfo.getFileLocatPath());
            intent.putExtra("fileDate", cFileInfo.getRecordTime());
            startActivity(intent);
        }
    }

    /**
     * 扫描本地文件
     */
    private void scanLocalFiles(final boolean needPlay, final FileInfo target) {
        // Cleared and flagged unloaded on the calling thread before the worker starts, so
        // playDownloadedFile ignores results from the previous scan.
        localFiles.clear();
        localFilesLoaded = false;

        new Thread() {

            @Override
            public void run() {
                File dir = new File(UbiaApplication.DATA_COLLECTION_ALBUM_URL+devUid+"/");
                if(dir.exists()) {
                    File[] files = dir.listFiles();
                    if(files != null) {
                        for (File file : files) {
                            // Uppercasing makes the match case-insensitive, and the text may
                            // appear anywhere in the name; e.g. "x.amr.tmp" also matches.
                            if(!file.isDirectory() && file.isFile() && file.getName().toUpperCase().contains(".AMR")) {
                                FileInfo info = new FileInfo();
                                info.setFileName(file.getName());
                                info.setFileLocatPath(file.getAbsolutePath());
                                info.setFileLocatUri("file://"+file.getAbsolutePath());

                                localFiles.add(info);
                            }
                        }
                    }
                }

                // Marked loaded after the directory walk, whether or not the folder existed.
                localFilesLoaded = true;
                // Playback is requested through the handler, so it runs on the UI thread.
                if(needPlay) {
                    Message msg = new Message();
                    msg.what = 1001;
                    msg.obj = target;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }
    private void playDownloadedFile(FileInfo fileInfo) {
        // While a scan is still running, the call returns without merging or playing.
        if(localFilesLoaded) {
            // 用本地文件的路径更新虚拟列表
            for (FileInfo info : videos) {
                // The first local file with the same name wins: its path and length replace the
                // entry's, and its state becomes 1.
                for (FileInfo localInfo : localFiles) {
                    if (info.getFileName().equals(localInfo.getFileName())) {
                        info.setDownLoadState(1);
                        info.setFileLocatPath(localInfo.getFileLocatPath());
                        info.setFileTimeLength(localInfo.getFileTimeLength()); //更新时长

                        break;
                    }

                }

                // This runs after the merge for the same entry, so the player receives the local
                // path just set.
                if(fileInfo != null) {
                    if(info.getFileName().equals(fileInfo.getFileName())) {
                        LogHelper.e("", "cFileInfo.getFileLocatPath():" + info.getFileLocatPath());
                        Intent intent=new Intent(this, Mp4PlayActivity.class);
                        intent.putExtra("dev_uid", devUid);
                        intent.putExtra("path",info.getFileLocatPath());
                        intent.putExtra("fileDate", info.getRecordTime());
                        startActivity(intent);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
            // The adapter is refreshed once with the merged states after the whole loop.
            videoAdapter.setData(videos);
        }
    }
    private void showDatePopup() {
        View loginmainView = LayoutInflater.from(this).inflate(R.layout.popo_cloud_video_date, null);

        // The PopupWindow is built once and reused, while each call inflates a fresh calendar view
        // and installs it as content.
        if(datePopup == null) {
            datePopup = new PopupWindow(loginmainView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        datePopup.setContentView(loginmainView);
        final CCalendar calendar = (CCalendar)loginmainView.findViewById(R.id.ccalendar);
        calendar.setOnClickListener(new CCalendar.onClickListener() {

            @Override
            public void onLeftRowClick() {
                calendar.monthChange(-1);
            }

            @Override
            public void onRightRowClick() {
                calendar.monthChange(1);
            }

            @Override
            public void changeMonth(Date date) {
            }

            // Picking a day reloads the list for that date and closes the popup.
            @Override
            public void onDayClick(String day) {
                chooseDate(day);
                datePopup.dismiss();
            }
        });

        // Tapping the popup's root view closes it without changing the date.
        loginmainView.findViewById(R.id.device_set_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopup.dismiss();
            }
        });


        // The popup is shown centred, with the root view of its own content as the anchor.
        datePopup.showAtLocation((View) loginmainView.findViewById(R.id.device_set_root), Gravity.CENTER, 0, 0);

    }
}
