// Stands for the Aliyun OSS SDK; the cloud can't be reached, answers come from a local folder (see OSSClient).
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.sdk.android.oss.a.a_2;
import com.alibaba.sdk.android.oss.a.b_2;
import com.alibaba.sdk.android.oss.b.a.g;
import com.alibaba.sdk.android.oss.d.h;
import com.alibaba.sdk.android.oss.e.aj;
import com.alibaba.sdk.android.oss.e.ak;
import com.alibaba.sdk.android.oss.e.ax;
import com.alibaba.sdk.android.oss.e.ay;
import com.alibaba.sdk.android.oss.e.be;
import com.alibaba.sdk.android.oss.e.bs;
import com.alibaba.sdk.android.oss.e.bt;
import com.alibaba.sdk.android.oss.e.s;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The OSS client, answering from a local folder: the system property "oss.local.root" names it
 * (default: the app's files dir + "/oss", or java.io.tmpdir + "/oss" without a context). Object
 * "key" of bucket "b" is the file root/b/key. Asynchronous calls run on a pool of
 * maxConcurrentRequest threads and call back from there, as the SDK does.
 */
public class OSSClient {

    public static final String ROOT_PROPERTY = "oss.local.root";
    private static final int DEFAULT_MAX_KEYS = 100;
    private static final String HOST_ID = "localhost";

    private final File root;
    private final ExecutorService executor;

    /**
     * The endpoint and credential provider are ignored; the SDK sends every request to that
     * endpoint, signed with those credentials.
     */
    public OSSClient(Context context, String endpoint, g credentialProvider, ClientConfiguration conf) {
        String configured = System.getProperty(ROOT_PROPERTY);
        if (configured != null && configured.length() > 0) {
            root = new File(configured);
        } else if (context != null && context.getFilesDir() != null) {
            root = new File(context.getFilesDir(), "oss");
        } else {
            root = new File(System.getProperty("java.io.tmpdir"), "oss");
        }
        executor = Executors.newFixedThreadPool(Math.max(1, conf.maxConcurrentRequest), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "oss-local");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    private interface Call<Request, Result> {
        Result run(Request request) throws ClientException, ServiceException;
    }

    public h<ak> asyncGetObject(final aj request, final a_2<aj, ak> callback) {
        return submit(request, callback, new Call<aj, ak>() {
            @Override
            public ak run(aj request) throws ClientException, ServiceException {
                return getObject(request);
            }
        });
    }

    public h<ay> asyncListObjects(final ax request, final a_2<ax, ay> callback) {
        return submit(request, callback, new Call<ax, ay>() {
            @Override
            public ay run(ax request) throws ClientException, ServiceException {
                return listObjects(request);
            }
        });
    }

    private <Request, Result> h<Result> submit(final Request request, final a_2<Request, Result> callback,
                                               final Call<Request, Result> call) {
        final h<Result> task = new h<Result>();
        task.setFuture(executor.submit(new Runnable() {
            @Override
            public void run() {
                Result result;
                try {
                    result = call.run(request);
                } catch (ClientException e) {
                    if (!task.isCanceled()) {
                        callback.a(request, e, null);
                    }
                    return;
                } catch (ServiceException e) {
                    if (!task.isCanceled()) {
                        callback.a(request, null, e);
                    }
                    return;
                }
                if (!task.isCanceled()) {
                    callback.a(request, result);
                }
            }
        }));
        return task;
    }

    /**
     * Keys of the bucket that start with the prefix, in key order, after the marker; at most
     * maxKeys of them, with the last one as next marker when more remain.
     */
    public ay listObjects(ax request) throws ClientException, ServiceException {
        File bucketDir = bucketDir(request.getBucketName());
        String prefix = request.getPrefix() == null ? "" : request.getPrefix();
        String marker = request.getMarker() == null ? "" : request.getMarker();
        int maxKeys = request.getMaxKeys() == null ? DEFAULT_MAX_KEYS : request.getMaxKeys();

        List<String> keys = new ArrayList<String>();
        collectKeys(bucketDir, "", keys);
        Collections.sort(keys);

        List<be> page = new ArrayList<be>();
        boolean truncated = false;
        // The delimiter is only echoed back: keys are never grouped into common prefixes as the
        // OSS service does.
        for (String key : keys) {
            if (!key.startsWith(prefix) || key.compareTo(marker) <= 0) {
                continue;
            }
            if (page.size() == maxKeys) {
                truncated = true;
                break;
            }
            page.add(new be(key, new File(bucketDir, key).length()));
        }
        String nextMarker = truncated ? page.get(page.size() - 1).b() : null;
        return new ay(page, nextMarker, request.getBucketName(), prefix, marker, maxKeys,
                request.getDelimiter(), truncated);
    }

    public bt putObject(bs request) throws ClientException, ServiceException {
        File file = new File(bucketDir(request.getBucketName()), request.getObjectKey());
        // A missing bucket folder is created here, where OSS rejects writes to a nonexistent
        // bucket with NoSuchBucket.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(request.getUploadData());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new ClientException(e.getMessage(), e);
        }
        return new bt(md5Hex(request.getUploadData()), newRequestId());
    }

    /**
     * The SDK's method returns a DeleteMultipleObjectResult; here nothing is returned and failed
     * deletes go unreported.
     */
    public void deleteMultipleObject(s request) throws ClientException, ServiceException {
        File bucketDir = bucketDir(request.getBucketName());
        for (String key : request.getObjectKeys()) {
            new File(bucketDir, key).delete();
        }
    }

    private ak getObject(aj request) throws ClientException, ServiceException {
        File file = new File(bucketDir(request.getBucketName()), request.getObjectKey());
        // A missing bucket also gives NoSuchKey here, where OSS answers NoSuchBucket.
        if (!file.isFile()) {
            throw new ServiceException("The specified key does not exist.", "NoSuchKey", newRequestId(), HOST_ID,
                    "<Error><Code>NoSuchKey</Code><Key>" + request.getObjectKey() + "</Key></Error>");
        }
        byte[] data;
        try {
            data = read(file, request);
        } catch (IOException e) {
            throw new ClientException(e.getMessage(), e);
        }
        String process = request.getxOssProcess();
        if (process != null && process.startsWith("image/resize,")) {
            data = resize(data, process.substring("image/resize,".length()));
        }
        return new ak(new ByteArrayInputStream(data));
    }

    private byte[] read(File file, aj request) throws IOException {
        long total = file.length();
        b_2<aj> progress = request.getProgressListener();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                if (progress != null) {
                    progress.a(request, out.size(), total);
                }
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * The image service's resize, e.g. "h_100" or "w_200,h_100": scales the picture down to fit
     * the given sides, keeping its proportions, and re-encodes it as JPEG.
     */
    private byte[] resize(byte[] data, String params) throws ServiceException {
        Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (source == null) {
            throw new ServiceException("The image format is not supported.", "BadRequest", newRequestId(), HOST_ID,
                    "<Error><Code>BadRequest</Code></Error>");
        }
        int width = 0;
        int height = 0;
        // Only w_ and h_ are read; other resize options such as m_ or l_ are ignored, so the
        // scaling is always fit-inside without enlarging.
        for (String param : params.split(",")) {
            if (param.startsWith("w_")) {
                width = Integer.parseInt(param.substring(2));
            } else if (param.startsWith("h_")) {
                height = Integer.parseInt(param.substring(2));
            }
        }
        float scale = 1f;
        if (width > 0) {
            scale = Math.min(scale, (float) width / source.getWidth());
        }
        if (height > 0) {
            scale = Math.min(scale, (float) height / source.getHeight());
        }
        Bitmap scaled = source;
        if (scale < 1f) {
            scaled = Bitmap.createScaledBitmap(source,
                    Math.max(1, Math.round(source.getWidth() * scale)),
                    Math.max(1, Math.round(source.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is always JPEG at quality 90, whereas the OSS image service keeps the source
        // format unless a format step asks otherwise.
        scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private File bucketDir(String bucketName) {
        return new File(root, bucketName);
    }

    private static void collectKeys(File dir, String path, List<String> keys) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectKeys(file, path + file.getName() + "/", keys);
            } else {
                keys.add(path + file.getName());
            }
        }
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newRequestId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }
}
