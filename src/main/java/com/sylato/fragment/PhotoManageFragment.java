/*
 * Collects the .jpg and .mp4 files under two per-device folders, sorts them newest first and shows
 * them through PhotoAdapter. device() turns the key argument into a DeviceInfo or null, and both
 * the header and load() branch on that result. load() runs again whenever the page resumes or
 * becomes visible after being hidden, so files added in the meantime appear. Rows and taps read
 * the File objects the adapter holds.
 */
package com.sylato.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.UbiaApplication;
import com.sylato.adapter.ItemListAdapter;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The snapshots and recordings of one device (argument "key": its index in the device list) or of
 * every device (-1), with the door-bell pictures, newest first; a tap opens one.
 */
public class PhotoManageFragment extends BaseContentFragment {

    /**
     * Created with the fragment and kept across view re-creation; load() replaces its data in
     * place.
     */
    private final PhotoAdapter mAdapter = new PhotoAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_manage_fragment, container, false);
        ((TextView) view.findViewById(R.id.content_title_tv)).setText(R.string.ZhaoPianGuanLiYM);
        view.findViewById(R.id.content_menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSlidingMenu();
            }
        });
        TextView deviceTv = (TextView) view.findViewById(R.id.photo_device_tv);
        DeviceInfo device = device();
        if (device != null) {
            deviceTv.setText(device.nickName + " (" + device.UID + ")");
        } else {
            deviceTv.setText(R.string.SuoYouSheBei);
        }
        ListView list = (ListView) view.findViewById(R.id.photo_lv);
        // The empty view shows instead of the list whenever the adapter has no files.
        list.setEmptyView(view.findViewById(R.id.photo_empty_tv));
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                File file = (File) mAdapter.getItem(position);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The MIME type follows the extension. A .mp4 opens as video, and anything else
                // the list holds is a .jpg opened as an image.
                intent.setDataAndType(Uri.fromFile(file), file.getName().endsWith(".mp4") ? "video/mp4" : "image/jpeg");
                startActivity(intent);
            }
        });
        return view;
    }

    private DeviceInfo device() {
        // A missing argument or key counts as -1. For example, with three devices key 2 returns
        // the third one, while key 3 or -1 returns null, meaning all devices.
        int key = getArguments() == null ? -1 : getArguments().getInt("key", -1);
        return key >= 0 && key < MainCameraFragment.DeviceList.size() ? MainCameraFragment.DeviceList.get(key) : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment does not call onResume, so this reload covers a switch
        // back to this page.
        if (!hidden) {
            load();
        }
    }

    /** Reads the device folders again. */
    private void load() {
        // Copied so the loop works on a snapshot of the shared list.
        List<DeviceInfo> devices = new ArrayList<DeviceInfo>(MainCameraFragment.DeviceList);
        if (device() != null) {
            devices = Collections.singletonList(device());
        }
        List<File> photos = new ArrayList<File>();
        for (DeviceInfo device : devices) {
            for (String folder : new String[] {UbiaApplication.DATA_COLLECTION_ALBUM_URL, UbiaApplication.DATA_DOOR_BELL_IMAGE_URL}) {
                // Each path is the base folder string followed directly by the UID. A folder that
                // does not exist makes listFiles return null, which the loop below treats as
                // empty.
                File[] files = new File(folder + device.UID).listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    // The extension test is case-sensitive, so a name ending in .JPG is left out.
                    if (files[i].getName().endsWith(".jpg") || files[i].getName().endsWith(".mp4")) {
                        photos.add(files[i]);
                    }
                }
            }
        }
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped to sort by descending modification time: a file
                // modified at 2000 ms comes before one modified at 1000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        mAdapter.setData(photos);
    }

    /** One row a file: its picture, the device's name and the time it was taken. */
    static class PhotoAdapter extends ItemListAdapter<File> {

        void setData(List<File> files) {
            setItems(files);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_photo, null);
            }
            File file = mList.get(position);
            ImageView photo = (ImageView) convertView.findViewById(R.id.photo_iv);
            // Rows that are not .jpg get a null bitmap, so a recycled row does not keep the
            // previous row's picture.
            photo.setImageBitmap(file.getName().endsWith(".jpg") ? FileUtils.getLoacalBitmap(file.getPath(), 4) : null);
            // The parent folder's name is the device UID, as load() builds the path. When no
            // current device matches, the folder name itself is shown.
            DeviceInfo device = MainCameraFragment.getexistDevice(file.getParentFile().getName());
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(file.lastModified()));
            // Recordings get an extra label after the time; pictures get nothing.
            String kind = file.getName().endsWith(".mp4") ? "  " + context.getString(R.string.LuXiang) : "";
            ((TextView) convertView.findViewById(R.id.photo_name_tv)).setText(
                    (device == null ? file.getParentFile().getName() : device.nickName) + "\n" + time + kind);
            return convertView;
        }
    }
}
