/*
 * Wraps an OSS client to list, download, upload and delete objects kept under per-device key
 * prefixes, and reports results as Android Handler messages or, when no handler is set, partly
 * through the DoorBellLogCallBack singleton. create reads a bucket name and key prefix from
 * preferences into static fields that every instance shares, then builds the client. Download
 * methods build a request, submit it asynchronously and act in SDK callbacks that run after the
 * method has returned. listFiles pages through a listing by calling itself with the next marker,
 * collecting entries in fileObjects, then parses the object names into a sorted FileInfo list.
 * deleteAllObjects lists and deletes synchronously in batches and repeats until the prefix lists
 * empty.
 */
package com.obvivia.cloud;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.a.a_2;
import com.alibaba.sdk.android.oss.a.b_2;
import com.alibaba.sdk.android.oss.b.a.g;
import com.alibaba.sdk.android.oss.b.e;
import com.alibaba.sdk.android.oss.d.h;
import com.alibaba.sdk.android.oss.e.aj;
import com.alibaba.sdk.android.oss.e.ak;
import com.alibaba.sdk.android.oss.e.ax;
import com.alibaba.sdk.android.oss.e.ay;
import com.alibaba.sdk.android.oss.e.be;
import com.alibaba.sdk.android.oss.e.bf;
import com.alibaba.sdk.android.oss.e.bs;
import com.alibaba.sdk.android.oss.e.bt;
import com.alibaba.sdk.android.oss.e.s;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.bean.FileInfo;
import com.sylato.manager.DoorBellLogCallBack;
import com.sylato.util.LogHelper;
import com.sylato.util.MessageUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class OssFileManager {

	public OSSClient ossClient;
	private String bucket;
	/**
	 * Both are static, so the values read by the latest create call apply to every instance;
	 * configuredBucketPrefix is prepended to keys in prefetchImage, listFiles, deleteAllObjects
	 * and the snapshot paths, but not in loadBitmap or downloadLogFile.
	 */
	static String configuredBucket;
	static String	configuredBucketPrefix;

	/**
	 * When null, image and video results are dropped, while listing errors, log-file listings and
	 * downloadLogFile failures go to DoorBellLogCallBack instead.
	 */
	private Handler callbackHandler;
	/**
	 * Serves both as the page size of each listing request and as the batch size of multi-object
	 * deletes.
	 */
	public static final int MAX_KEYS_PER_REQUEST = 1000;



	/**
	 * Gathers entries from every page of listFiles; listFiles itself does not clear it, so callers
	 * call clearFileList before a new listing or the earlier entries are parsed again with the new
	 * ones.
	 */
	public List<be> fileObjects = new ArrayList<be>();

	//音视频等功能消息类型
	public static final int MSG_VIDEO_LIST = 1;
	public static final int MSG_LIST_ERROR = 2;
	public static final int MSG_VIDEO_DOWNLOADED = 3;
	public static final int MSG_VIDEO_DOWNLOAD_FAILED = 4;
	public static final int MSG_IMAGE_LOADED = 5;
	public static final int MSG_IMAGE_FAILED = 6;
	public static final int MSG_MESSAGE_LIST = 7;
	public static final int MSG_RESERVED_8 = 8;
	public static final int MSG_LOGFILE_LIST = 9;
	public static final int MSG_RESERVED_10 = 10;



	public static final String	TYPE_LOGFILE = "logfile";
	public static final String	TYPE_VIDEO = "video";
	public static final String	TYPE_MESSAGE = "message";
	public static final String	PATH_SNAPSHOT = "snapshot";

	public static final String	TYPE_DEVICELOG = "devicelog";
	public static final String	TYPE_LOGSNAPSHOT = "logsnapshot";

	/**
	 * Holds the task of the latest listing page; each recursive page request overwrites it.
	 */
	public h<ay> listTask;

	/**
	 * Set by deleteObjects when a non-empty batch throws; deleteAllObjects resets it before each
	 * round of deletes and stops recursing while it is set.
	 */
	private boolean deleteFailed;
	
	/**
	 * Reads preferences keyed by set plus "Bucket" and "Bucket_pre", e.g. set "A" reads "ABucket"
	 * and "ABucket_pre"; each call overwrites the static fields for all instances.
	 */
	public   static OssFileManager create(String set){
		configuredBucket = PreferenceUtil.getInstance().getString(set+"Bucket");
		configuredBucketPrefix= PreferenceUtil.getInstance().getString(set+"Bucket_pre");
		String bucketName = configuredBucket;
		// An empty configured bucket falls back to a fixed bucket name for the new instance, while
		// configuredBucket itself keeps the empty value.
		if(StringUtils.isEmpty(configuredBucket)){
			bucketName="cloudsaveinchina";
		}
		com.alibaba.sdk.android.oss.b.a.g  clientCredentialProvider = new g("YOUR_ACCESS_KEY_ID","YOUR_ACCESS_KEY_SECRET");
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(15 * 1000); // 连接超时15秒。
		conf.setSocketTimeout(15 * 1000); // socket超时15秒。
		conf.setMaxConcurrentRequest(5); // 最大并发请求数5个。
		conf.setMaxErrorRetry(2); // 失败后重试次数2次。
		OSSClient oss = new OSSClient(UbiaApplication.getInstance().getApplicationContext(), "https://oss-cn-shenzhen.aliyuncs.com",clientCredentialProvider,conf);
		e.b();
	    return new OssFileManager(oss,bucketName);
	}

	/**
	 * Changes only this instance's bucket; the static key prefix stays as create set it.
	 */
	public void setBucket(String bucket) {
		this.bucket = bucket;
	}
	public void setOssClient(OSSClient oss){
		this.ossClient=oss;

	}
	public OssFileManager(OSSClient ossClient,String bucket){
		this.ossClient=ossClient;
		this.bucket=bucket;		
	}

	public void setHandler(Handler handler) {
		this.callbackHandler = handler;
	}

	/**
	 *
	 * @Title: loadBitmap
	 * @Description: 异步下载图片，通过Handler返回Bitmap
	 * @param fileName 云空间文件名
	 */
    public synchronized  void  loadBitmap(final String fileName){
		// Only null is rejected here, and the name is used as the full key with no prefix; an
		// empty name is still sent as a key.
		if(fileName == null){
			Log.w("asyncGetImg", "file--> Null");
			return;
		}


		aj  getObjectRequest = new aj(bucket, fileName);
		getObjectRequest.a(bf.a_2.YES);

// 设置下载进度回调
		getObjectRequest.a(new b_2<aj>(){
			@Override
			public void a(aj aj, long currentSize, long totalSize) {
			}
		});

		//异步获取
		this.ossClient.asyncGetObject(getObjectRequest, new a_2<aj, ak>() {
			// Runs after loadBitmap has returned, so the synchronized lock covers only building
			// and submitting the request, not this callback.
			@Override
			public void a(aj request, ak result) {
				InputStream inputStream = result.b();
				try {
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int n = 0;
					// Reads the whole object into memory in 1 KB chunks before decoding.
					while (-1 != (n = inputStream.read(buffer))) {
						output.write(buffer, 0, n);
					}
					final byte[] data = output.toByteArray();
					output.close();
					inputStream.close();

					// The image is decoded only when a handler exists; BitmapFactory returns null
					// for bytes it can't decode, and MSG_IMAGE_LOADED then carries a null obj.
					if(callbackHandler != null){
						Message msg = new Message();
						Bitmap origin = BitmapFactory.decodeByteArray(data, 0, data.length);
						msg.obj = origin;
						msg.what = MSG_IMAGE_LOADED;//获取图片
						callbackHandler.sendMessage(msg);
					}


				} catch (IOException e) {
					e.printStackTrace();
					if(callbackHandler != null)callbackHandler.sendEmptyMessage(MSG_IMAGE_FAILED);//获取图片
				}
			}

			@Override
			public void a(aj request, ClientException clientException, ServiceException serviceException) {
				// 请求异常
				if (clientException != null) {
					// 本地异常如网络异常等
					clientException.printStackTrace();
				}
				if (serviceException != null) {
					// 服务异常
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage", serviceException.getRawMessage());
				}
				// The failure message carries no file name, so a receiver can't tell which request
				// failed when several are in flight.
				if(callbackHandler != null)callbackHandler.sendEmptyMessage(MSG_IMAGE_FAILED);//获取图片
			}
		});

	}
    
    /**
     * 联网预加载图片
     * @param fileName
     */
    public synchronized  void  prefetchImage(final String fileName){
		// Unlike loadBitmap, empty names are rejected too, and the key gets configuredBucketPrefix
		// in front.
		if(fileName == null||fileName.equals("")){
			Log.w("asyncGetImg", "file--> Null");
			return;
		}
    	String file = configuredBucketPrefix+fileName;
		Log.w("asyncGetImg", "asyncGetImg file--> " + file);
		aj  getObjectRequest = new aj(bucket, file);
		getObjectRequest.a(bf.a_2.YES);

		// 设置下载进度回调
		getObjectRequest.a(new b_2<aj>(){
			@Override
			public void a(aj aj, long currentSize, long totalSize) {
			}
		});

		//异步获取
		this.ossClient.asyncGetObject(getObjectRequest, new a_2<aj, ak>() {
			// Success sends no message to the handler; only the read and request failure paths
			// report.
			@Override
			public void a(aj request, ak result) {
				InputStream inputStream = result.b();
				try {
					ByteArrayOutputStream output = new ByteArrayOutputStream();

					byte[] buffer = new byte[1024];
					int n = 0;
					while (-1 != (n = inputStream.read(buffer))) {
						output.write(buffer, 0, n);
					}
					output.close();
					output.toByteArray();
					
					//预加载图片不做处理


					System.gc();
					inputStream.close();

				} catch (IOException e) {
					e.printStackTrace();
					if(callbackHandler != null)callbackHandler.sendEmptyMessage(MSG_IMAGE_FAILED);//获取图片
				}
			}

			@Override
			public void a(aj request, ClientException clientException, ServiceException serviceException) {
				// 请求异常
				if (clientException != null) {
					// 本地异常如网络异常等
					clientException.printStackTrace();
				}
				if (serviceException != null) {
					// 服务异常
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage", serviceException.getRawMessage());
				}
				if(callbackHandler != null)callbackHandler.sendEmptyMessage(MSG_IMAGE_FAILED);//获取图片
			}
		});

	}


	/**
	 * Uses the name as the full key with no prefix; a successful download hands the bytes to
	 * parseDoorBellLogs, which always ends with a closing callback.
	 */
	public synchronized  void  downloadLogFile(final String fileName){
		if(fileName == null||fileName.equals("")){
			Log.w("asyncGetImg", "file--> Null");
			return;
		}
		String file = fileName;
		Log.w("asyncGetImg", "asyncGetImg file--> " + file);
		aj  getObjectRequest = new aj(bucket, file);
		getObjectRequest.a(bf.a_2.YES);

		// 设置下载进度回调
		getObjectRequest.a(new b_2<aj>(){
			@Override
			public void a(aj aj, long currentSize, long totalSize) {
			}
		});

		//异步获取
		this.ossClient.asyncGetObject(getObjectRequest, new a_2<aj, ak>() {
			@Override
			public void a(aj request, ak result) {
				InputStream inputStream = result.b();
				try {
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int n = 0;
					while (-1 != (n = inputStream.read(buffer))) {
						output.write(buffer, 0, n);
					}
					output.flush();
					
					// The log file is decoded as raw 8-byte door-bell records rather than text.
					parseDoorBellLogs(output.toByteArray());
					
					output.close();
					System.gc();
					inputStream.close();


				} catch (IOException e) {
					e.printStackTrace();
					if(callbackHandler != null)callbackHandler.sendEmptyMessage(MSG_IMAGE_FAILED);//获取图片
				}
			}

			@Override
			public void a(aj request, ClientException clientException, ServiceException serviceException) {
				// 请求异常
				if (clientException != null) {
					// 本地异常如网络异常等
					clientException.printStackTrace();
				}
				if (serviceException != null) {
					// 服务异常
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage", serviceException.getRawMessage());
				}
				// Without a handler the door-bell log callback hears of it: a day without a log file has no logs.
				if(callbackHandler != null)callbackHandler.sendEmptyMessage(MSG_IMAGE_FAILED);//获取图片
				else DoorBellLogCallBack.getInstance().getDoorBellLog(serviceException != null && "NoSuchKey".equals(serviceException.getErrorCode()), true, null);
			}
		});

	}
	
	/**
	 * Splits the buffer into fixed 8-byte records; e.g. 20 bytes gives 2 records and the last 4
	 * bytes are ignored. Each record is passed on with the "finished" flag false, then one closing
	 * call with true and a null log marks the end, also for a buffer under 8 bytes.
	 */
	public void parseDoorBellLogs(byte[] dwLogFileBuffer) {
		final int STUPARASIZE = 8;
		// Integer division drops any trailing partial record.
		int count = dwLogFileBuffer.length / STUPARASIZE;
		if (count > 0) {
			boolean res = true;
			for (int i = 0; i < count; i++) {
				byte[] buf = new byte[STUPARASIZE];
				System.arraycopy(dwLogFileBuffer, STUPARASIZE * i, buf, 0,
						buf.length);
				// Each record gets its own fresh 8-byte array, so no DoorBellLog shares the input
				// buffer.
				DoorBellLog log = new DoorBellLog(buf, true);
				DoorBellLogCallBack.getInstance().getDoorBellLog(res, false, log);
			}
		}
		DoorBellLogCallBack.getInstance().getDoorBellLog(true, true, null);
	}
	
	//重置云空间文件列表
	public void clearFileList() {
		fileObjects.clear();
	}

	/**
	 *
	 * @Title: listFiles
	 * @Description: 分页列出云空间文件，解析后通过Handler或门铃日志回调返回
	 * @param deviceUid 用户名
	 * @param ossFileType 云空间文件夹类型
	 * @param filename 筛选字段 为空时为全局
	 */
	public void listFiles(final String deviceUid,final String ossFileType , String filename,String nextMark){
			if (!LogHelper.isLog) {
				e.b();
			}
		ax listObjects = new ax(bucket);
		listObjects.d("");
		// Built as configuredBucketPrefix + deviceUid + "/" + ossFileType + "/" + filename, e.g.
		// uid U1, type video and empty filename give the prefix followed by "U1/video/".
		listObjects.b(configuredBucketPrefix+deviceUid+'/'+ossFileType+'/'+ filename);
		listObjects.a(MAX_KEYS_PER_REQUEST);
		// An empty marker starts from the first page; each later page passes the marker taken from
		// the previous result.
		if (!StringUtils.isEmpty(nextMark)) {
			listObjects.c(nextMark);
		}
		listTask = ossClient.asyncListObjects(listObjects, new a_2<ax, ay>() {
			@Override
			public void a(ax request, ay result) {
				LogHelper.d("ListObjectsResult object: " + result.f()+" "+
						result.g() + " " +
						result.h() + " " +
						result.i() + " " +
						result.j() + " " +
						result.k() + " " +
						result.a().size() + " " +
						result.m()					);
				// Each page's entries are appended to fileObjects; while result.m() is true the
				// method calls itself with result.f() as the marker, and only the last page runs
				// the parsing below, over all entries gathered so far.
				fileObjects.addAll(result.a());
				if (result.m()) {
					final	String myMarker= result.f();
					listFiles(deviceUid, ossFileType, filename, myMarker);
				}else{
					//获取完所有文件摘要
					List<FileInfo> fileinfos = new ArrayList<FileInfo>();
					for (int i = 0; i < fileObjects.size(); i++) {

						// Takes the extension after the last dot; with no dot, lastIndexOf gives
						// -1 and the whole key is taken.
						String fileSeris=fileObjects.get(i).b().substring(fileObjects.get(i).b().lastIndexOf(".")+1,fileObjects.get(i).b().length());
						if(ossFileType.equals(TYPE_VIDEO) ){
							if (!"mp4".equals(fileSeris)) {
								continue;
							}
							FileInfo info = new FileInfo();
							info.setFileName(fileObjects.get(i).b().substring(fileObjects.get(i).b().lastIndexOf("/") + 1, fileObjects
									.get(i).b().length()));
							String dateName = info.getFileName().substring(0, info.getFileName().lastIndexOf("."));

							Log.e("", "fileName:" +dateName);

							// Names split on '_' as date, time and length, then optional fields,
							// of which index 5 is read as trigger type and index 6 as user; at
							// least three parts must be present for fileNames[1] and fileNames[2]
							// to exist.
							String[] fileNames = dateName.split("_");

							StringBuilder part1 = new StringBuilder(fileNames[0]);
							// Inserting at 4 and then 7 turns an eight-character date such as
							// abcdefgh into abcd/ef/gh, since the second index counts the first
							// slash; the time likewise goes from hhmmss to hh:mm:ss.
							part1.insert(4, "/").insert(7, "/");
							StringBuilder part2 = new StringBuilder(fileNames[1]);
							part2.insert(2, ":").insert(5, ":");
							// The thumbnail key reuses the first two name parts under the snapshot
							// folder, e.g. date_time_30_x.mp4 maps to the prefix plus uid +
							// "/snapshot/date_time.jpg".
							info.setFileImgCloudPath(configuredBucketPrefix+deviceUid+ "/" + PATH_SNAPSHOT + "/" + fileNames[0] + "_"+ fileNames[1]+ ".jpg");
							// The rebuilt text is parsed into a Date and then formatted back as
							// the display name.
							info.setRecordTime(new Date(part1.toString()
									+ " " + part2.toString()));
							info.setDisplayName(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
									.format(info.getRecordTime()));
							info.setFileTimeLength(Integer.parseInt(fileNames[2]));
							info.setFileCloudPath(fileObjects.get(i).b());
							info.setFileSize(fileObjects.get(i).d());
							
							// Index 5 exists only with more than five parts; otherwise the trigger
							// type keeps FileInfo's default.
							if (fileNames.length > 5) {
								info.setFileTriggerType(Integer.parseInt(fileNames[5]));
							}
							if (fileNames.length > 6) {
								// The literal NULL in any letter case means no user is set.
								if(!fileNames[6].toUpperCase().equals("NULL".toUpperCase()))
									info.setFileUser(fileNames[6]);
							}
							
							info.setHasMoreInfo(true);
							info.setOssFileType(ossFileType);
							// On smart-lock builds a video is kept only when its trigger type maps
							// to show type 1; log files below need show type 2.
							if(UIFuntionUtil.isSmartLock()){//如果是智能锁只显示对应的内容
								int showType = MessageUtils.getMessageShowTpteInOSS(info.getFileTriggerType());
								if(showType == 1){
									fileinfos.add(info);
								}
							}else{//非智能门锁显示所有类型
								fileinfos.add(info);
							}
						}else if(ossFileType.equals(TYPE_LOGFILE)){
							if (!"log".equals(fileSeris)) {
								continue;
							}																					
							FileInfo info = new FileInfo();
							info.setFileName(fileObjects.get(i).b().substring(fileObjects.get(i).b().lastIndexOf("/") + 1, fileObjects
											.get(i).b().length()));

							final String dateName = info.getFileName().substring(0, info.getFileName().lastIndexOf("."));
							Log.e("", "fileName:" + dateName);

							String[] fileNames = dateName.split("_");

							StringBuilder part1 = new StringBuilder(fileNames[0]);
							part1.insert(4, "/").insert(7, "/");
							StringBuilder part2 = new StringBuilder(fileNames[1]);
							part2.insert(2, ":").insert(5, ":");
							info.setFileImgCloudPath(configuredBucketPrefix+deviceUid+ "/" + PATH_SNAPSHOT + "/"+ fileNames[0] + "_" + fileNames[1] + ".jpg");
							info.setRecordTime(new Date(part1.toString()
									+ " " + part2.toString()));
							info.setDisplayName(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
									.format(info.getRecordTime()));
							info.setFileTimeLength(Integer.parseInt(fileNames[2]));
							info.setFileCloudPath(fileObjects.get(i).b());
							info.setFileSize(fileObjects.get(i).d());
							if (fileNames.length > 5) {
								info.setFileTriggerType(Integer.parseInt(fileNames[5]));
							}
							if (fileNames.length > 6) {
								if(!fileNames[6].toUpperCase().equals("NULL".toUpperCase()))
									info.setFileUser(fileNames[6]);
							}
							info.setOssFileType(ossFileType);
							// Log entries are flagged false here, while video and message entries
							// are flagged true.
							info.setHasMoreInfo(false);

							if(UIFuntionUtil.isSmartLock()){//如果是智能锁只显示对应的内容
								int showType = MessageUtils.getMessageShowTpteInOSS(info.getFileTriggerType());
								if(showType == 2){
									fileinfos.add(info);
								}
							}else{//非智能门锁显示所有类型
								fileinfos.add(info);
							}
							// Without a handler this runs for every .log entry, whether or not the
							// smart-lock filter kept it, sending it with finished false; the time
							// is stored in whole seconds, e.g. 1,500 ms gives 1.
							if(callbackHandler==null){
								DoorBellLog  mDoorlog = new DoorBellLog();
								mDoorlog.setbAlarmType(info.getFileTriggerType());
								mDoorlog.setDwAlarmTime((int) (info.getRecordTime().getTime()/1000l));
								mDoorlog.setFileImgCloudPath(info.getFileImgCloudPath());
								mDoorlog.userName = info.getFileUser();
								mDoorlog.typeName = MessageUtils.getMessageType(UbiaApplication.context,mDoorlog.bAlarmType,"");
								DoorBellLogCallBack.getInstance().getDoorBellLog(true, false, mDoorlog);
							}
						}else if(ossFileType.equals(TYPE_MESSAGE)){
							// Message entries need no particular extension, only a dot; their
							// trigger type and thumbnail path are not set.
							FileInfo info = new FileInfo();
							info.setFileName(fileObjects.get(i).b().substring(fileObjects.get(i).b().lastIndexOf("/") + 1, fileObjects
									.get(i).b().length()));
							if (info.getFileName().lastIndexOf(".") < 0) {
								continue;
							}

							final String dateName = info.getFileName().substring(0, info.getFileName().lastIndexOf("."));
							Log.e("", "fileName:" + dateName);

							String[] fileNames = dateName.split("_");

							StringBuilder part1 = new StringBuilder(fileNames[0]);
							part1.insert(4, "/").insert(7, "/");
							StringBuilder part2 = new StringBuilder(fileNames[1]);
							part2.insert(2, ":").insert(5, ":");

							info.setFileTimeLength(Integer.parseInt(fileNames[2]));
							info.setRecordTime(new Date(part1.toString()
									+ " " + part2.toString()));
							info.setDisplayName(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
									.format(info.getRecordTime()));
							info.setFileCloudPath(fileObjects.get(i).b());
							info.setFileSize(fileObjects.get(i).d());
							if (fileNames.length > 6) {
								if(!fileNames[6].toUpperCase().equals("NULL".toUpperCase()))
									info.setFileUser(fileNames[6]);
							}
							info.setOssFileType(ossFileType);
							info.setHasMoreInfo(true);


							fileinfos.add(info);
						}


					}
					
					// Sorting relies on FileInfo's natural order.
					Collections.sort(fileinfos);
					//排序完成后获取截图

					if(ossFileType.equals(TYPE_VIDEO)){
						for(FileInfo info : fileinfos){
							loadThumbnail(info);
						}
						Message msg = new Message();
						msg.what = MSG_VIDEO_LIST;//获取云空间文件列表
						msg.obj = fileinfos;
						if (callbackHandler != null) {
							callbackHandler.sendMessage(msg);
						}
					}
					if(ossFileType.equals(TYPE_MESSAGE)){
						Message msg = new Message();
						msg.what = MSG_MESSAGE_LIST;//获取云空间文件列表
						msg.obj = fileinfos;
						if (callbackHandler != null) {
							callbackHandler.sendMessage(msg);
						}
					}
					if(ossFileType.equals(TYPE_LOGFILE)){
						Message msg = new Message();
						msg.what = MSG_LOGFILE_LIST;//获取云空间文件列表
						msg.obj = fileinfos;
						if (callbackHandler != null) {
							callbackHandler.sendMessage(msg);
						}else if(callbackHandler == null){
							DoorBellLogCallBack.getInstance().getDoorBellLog(true, true, null);
						}
					}
				}



			}

			@Override
			public void a(ax request, ClientException clientException, ServiceException serviceException) {
				if (clientException != null) {
					clientException.printStackTrace();
				}
				// Listing errors go to the handler, or to the log callback with success false and
				// finished true, for every file type.
				if(callbackHandler != null){
					callbackHandler.sendEmptyMessage(MSG_LIST_ERROR);//获取云空间文件列表
				}else{
					DoorBellLogCallBack.getInstance().getDoorBellLog(false, true, null);
				}

			}


		});
	}

	/**
	 * Fetches the snapshot at the entry's thumbnail path and stores the decoded Bitmap on that
	 * same FileInfo, so a list already sent to the handler gains the thumbnail in place.
	 */
	public synchronized void  loadThumbnail(final FileInfo fileinfo){
		if(fileinfo == null){
			Log.w("asyncGetImg", "file--> Null");
			return;
		}
		LogHelper.d("asyncGetImg", "file-->  "+fileinfo.getFileImgCloudPath());
		aj  getObjectRequest = new aj(bucket, fileinfo.getFileImgCloudPath());

		getObjectRequest.c("image/resize,h_100");//等比缩放100高

		getObjectRequest.a(bf.a_2.YES);

		// 设置下载进度回调
		getObjectRequest.a(new b_2<aj>(){
			@Override
			public void a(aj aj, long currentSize, long totalSize) {
			}
		});

		//异步获取
		this.ossClient.asyncGetObject(getObjectRequest, new a_2<aj, ak>() {
			@Override
			public void a(aj request, ak result) {
				InputStream inputStream = result.b();
				try {
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int n = 0;
					while (-1 != (n = inputStream.read(buffer))) {
						output.write(buffer, 0, n);
					}
					output.close();
					// Closing a ByteArrayOutputStream has no effect, so toByteArray after close
					// still returns the data.
					final byte[] data = output.toByteArray();
					fileinfo.setThumbnailImg(BitmapFactory.decodeByteArray(data, 0, data.length));	
					inputStream.close();
					if(callbackHandler != null){
						Message msg = new Message();
						msg.obj = fileinfo;
						msg.what = MSG_IMAGE_LOADED;//加载图片
						callbackHandler.sendMessage(msg);
					}

				} catch (IOException e) {
					e.printStackTrace();
					if(callbackHandler != null)callbackHandler.sendEmptyMessage(MSG_IMAGE_FAILED);//获取图片
				}
			}

			@Override
			public void a(aj request, ClientException clientException, ServiceException serviceException) {
				// 请求异常
				if (clientException != null) {
					// 本地异常如网络异常等
					clientException.printStackTrace();
				}
				if (serviceException != null) {
					// 服务异常
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage", serviceException.getRawMessage());
				}
				if(callbackHandler != null)callbackHandler.sendEmptyMessage(MSG_IMAGE_FAILED);//获取图片
			}
		});

	}
		
	/**
	 * Streams the object into a file named after fileInfo in the device's album folder; the
	 * download state becomes 2 on each progress callback and drops back to 0 on failure only when
	 * a handler is set.
	 */
	public synchronized  void  downloadVideo(final FileInfo fileInfo,final DeviceInfo deviceInfo ){
		long start = System.currentTimeMillis();
		if(fileInfo == null){
			Log.w("asyncGetVideo", "file--> Null");
			return;
		}
		LogHelper.e("",
				"getFileCloudPath asyncGetVideo:" + fileInfo.getFileCloudPath());
		aj  openObject = new aj(bucket, fileInfo.getFileCloudPath());
		openObject.a(bf.a_2.YES);
		openObject.a(new b_2<aj>() { 

			public void a(aj aj, long currentSize, long totalSize) {
				fileInfo.setDownLoadState(2);
			}
		});
		
		this.ossClient.asyncGetObject(openObject, new a_2<aj, ak>() {   

			public void a(aj request, ak result) {	
				// Nothing is written or reported when external storage is not mounted.
				if (Environment.getExternalStorageState().equals("mounted")){	
					
					// The folder path is DATA_COLLECTION_ALBUM_URL followed directly by the UID,
					// with no separator added between them.
					File file = new File(
							UbiaApplication.DATA_COLLECTION_ALBUM_URL
									+ deviceInfo.UID);
					if (!file.exists()) { // 判断文件夹是否存在
						try{
							file.mkdirs(); // 创建文件夹
						}catch (SecurityException e) {
							if(callbackHandler != null)callbackHandler.sendEmptyMessage(MSG_VIDEO_DOWNLOAD_FAILED);
						}
						
					}
					InputStream inputStream = result.b();
					try {
				       	// Writes in 2 KB chunks as they arrive, so the video is never held whole
				       	// in memory.
				       	byte[] buf = new byte[2048];
			    		int len = 0;
			    		FileOutputStream bos = new FileOutputStream(file.getPath()+"/" + fileInfo.getFileName());
						while ((len = inputStream.read(buf)) != -1) {
							bos.write(buf, 0, len);
						}
						bos.flush();
						inputStream.close();
						bos.close();

						if(callbackHandler != null){
							Message msg = new Message();
							msg.what = MSG_VIDEO_DOWNLOADED;
							msg.obj = fileInfo;
							callbackHandler.sendMessage(msg);
						}

					} catch (IOException e) {
						e.printStackTrace();
						if(callbackHandler != null){
							fileInfo.setDownLoadState(0);
							callbackHandler.sendEmptyMessage(MSG_VIDEO_DOWNLOAD_FAILED);
						}
					}
				}
			}

			@Override
			public void a(aj request, ClientException clientException, ServiceException serviceException) {
				// 请求异常
				if (clientException != null) {
					// 本地异常如网络异常等
					clientException.printStackTrace();
				}
				if (serviceException != null) {
					// 服务异常
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage", serviceException.getRawMessage());
				}
				if(callbackHandler != null){
					fileInfo.setDownLoadState(0);
					callbackHandler.sendEmptyMessage(MSG_VIDEO_DOWNLOAD_FAILED);
				}
			}
		});
		
	}

	/**
	 * 上传数据
	 * @param data
	 */
	public void uploadKeeperData(byte[] data) {
		// Runs synchronously and blocks the calling thread; it uses fixed names instead of the
		// bucket field, and errors are only logged, so the caller gets no result.
		bs put = new bs("keeperdata", "keeperdata",data); //新建上传
		try {
			    bt putResult = ossClient.putObject(put);
				e.a("PutObject", "UploadSuccess");
				e.a("ETag", putResult.a());
				e.a("RequestId", putResult.p());
		} catch (ClientException clientException) {
			clientException.printStackTrace();
		} catch (ServiceException serviceException) {
			e.b("RequestId", serviceException.getRequestId());
			e.b("ErrorCode", serviceException.getErrorCode());
			e.b("HostId", serviceException.getHostId());
			e.b("RawMessage", serviceException.getRawMessage());
		}

	}

	//删除 userName 目录下的所有文件
	public void deleteAllObjects(String userName){
		// Runs synchronously, so it blocks the calling thread; it first gathers every key under
		// configuredBucketPrefix + userName + "/" page by page, then deletes them.
		List<String> objectKeys = new ArrayList<String>();
		ax listObjects = new ax(bucket);
		listObjects.d("");
		listObjects.b(configuredBucketPrefix+userName+ "/");
		listObjects.a(MAX_KEYS_PER_REQUEST);
		int size = 0;
		ay result = null;
		do {
			try {
				result = ossClient.listObjects(listObjects);
				// A null result clears the device's OSS flag and ends the whole operation.
				if(result == null){
					CPPPPIPCChannelManagement.getInstance().setOSSSFlagClear(userName);
					return;
				}
				for (be summary : result.a()) {
					size++;
					objectKeys.add(summary.b());

				}
				// The next marker is set after each page, and the loop continues while result.m()
				// is true.
				listObjects.c(result.f());
			} catch (ClientException e) {
				e.printStackTrace();
				return;
			} catch (ServiceException e) {
				e.printStackTrace();
				return;
			}
		} while (result != null && result.m());

		if(objectKeys.size() == 0){
			LogHelper.d(" \u5220\u9664\u5b8c\u6210 delete  ListObjectsResult  :" + objectKeys.size() + "    + objectKeys.size():"+objectKeys.size());
			CPPPPIPCChannelManagement.getInstance().setOSSSFlagClear(userName);
			return;
		}else{
			LogHelper.d(size + "    ListObjectsResult  objectKeys:" + objectKeys.size());
		}
	
		// Example: 2,500 keys give batchCount 2, so the first loop sends two full batches of 1,000
		// and the second sends the remaining 500.
		int batchCount = objectKeys.size() / MAX_KEYS_PER_REQUEST;
		size = 0;
		deleteFailed = false;

		List<String> batchKeys = new ArrayList<String>();
		for(int i = 0;i < batchCount * MAX_KEYS_PER_REQUEST; i++){
			batchKeys.add(objectKeys.get(i));
			size++;
			// size counts the keys added, so every 1,000th key triggers a send of the batch built
			// so far.
			if(size % MAX_KEYS_PER_REQUEST == 0){
				deleteObjects(batchKeys);//截取后批量删除1000
				LogHelper.d("  delete  ListObjectsResult  :" + batchKeys.size() + "    + objectKeys.size():"+objectKeys.size());
				batchKeys.clear();
			}
		}
		batchKeys.clear();
		// When the count is an exact multiple, e.g. 2,000, this remainder is empty and an empty
		// batch is still sent; if that call throws, deleteFailed stays false.
		for(int i = batchCount * MAX_KEYS_PER_REQUEST; i< objectKeys.size(); i++){
			batchKeys.add(objectKeys.get(i));
			size++;
		}
		LogHelper.d("  delete  ListObjectsResult  :" + batchKeys.size());
		deleteObjects(batchKeys);
		batchKeys.clear();
		// Recurses after deleting so a fresh listing confirms the prefix is empty; the recursion
		// ends when a listing returns no keys or a null result, which then clears the device
		// flag, or when a delete request fails.
		if (deleteFailed) {
			return;
		}
		deleteAllObjects(userName);
	}

	/**
	 * Any exception from the synchronous delete is caught here, so deleteAllObjects learns of it
	 * only through deleteFailed.
	 */
	private void deleteObjects(List<String> batchKeys){
		s delete = new s(bucket, batchKeys, false);
		try {
			//同步删除
			ossClient.deleteMultipleObject(delete);
		} catch (Exception e) {
			e.printStackTrace();
			if (!batchKeys.isEmpty()) deleteFailed = true;
		}
	}

}
