/*
 * Registers and unregisters device UIDs as push targets with MiPush, JPush and, when
 * UbiaApplication's googleserviceFlag is set, a_2.a(). init must run first, since every push call
 * reads its Context, which is held weakly. addTag sets a MiPush user account and queues the UID
 * for JPush, which addJpushTags later sends as one tag set. removeTag undoes each registration and
 * also withdraws a stored HWTOKEN for that UID. listTags and removeAllTags reload the account list
 * from MiPush, the first pruning UIDs whose device MainCameraFragment no longer finds.
 */
package com.sylato.manager;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.google.firebase.messaging.a_2;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.UbiaApplication;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.UIFuntionUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NotificationTagManager {
    
    private static NotificationTagManager mManager;
    /**
     * Only the first init call sets this; contexts passed later are ignored.
     */
    private WeakReference<Context> mContext;
    /**
     * Replaced with MiPush's current account list whenever listTags or removeAllTags runs; addTag
     * checks it to skip UIDs already registered.
     */
    private List<String> xiaomiPushTags = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Filled by addTag and trimmed by removeTag; additions reach JPush only when addJpushTags
     * runs.
     */
    private List<String> jpushPushTags = Collections.synchronizedList(new ArrayList<String>());
    
    private NotificationTagManager(){}

    public static NotificationTagManager getInstance(){
        if(mManager == null){
            synchronized (NotificationTagManager.class) {
                if(mManager == null){
                    mManager = new NotificationTagManager();
                }
                return mManager;
            }
        }
        return mManager;
    }

    public void init(Context context){
        if(mContext==null){
            mContext = new WeakReference<Context>(context);
        }
    }

    public void listTags(){
        // Each call reloads the list from MiPush before unsetting accounts for devices no longer
        // found.
        xiaomiPushTags = MiPushClient.getAllUserAccount(mContext.get());
        String UID;
        synchronized (xiaomiPushTags) {
            for(String item : xiaomiPushTags){
                UID = item;
                LogHelper.d("xiaomi UID::" + UID);
                if(MainCameraFragment.getexistDevice(UID)==null){//设备已经被删除,解绑推送
                     MiPushClient.unsetUserAccount(mContext.get(), UID, null);
                }
            }
        }
    }
    
    /**
     * Passed unchanged as the sequence argument to the JPush add and delete calls; nothing here
     * modifies it.
     */
    int itag=0;
    public void addJpushTags(){
    	// The LinkedHashSet keeps jpushPushTags order and drops duplicates; the tags are sent only
    	// when useP2PVer2 is true.
    	Set<String> tags = new LinkedHashSet<String>();
    	tags.addAll(jpushPushTags);
        if(UIFuntionUtil.useP2PVer2()){ 
        	JPushInterface.addTags(mContext.get(), itag, tags);
        }
    } 
    public void addTag(String UID){
    	
        if (!xiaomiPushTags.contains(UID)) {
        	LogHelper.d("注册小米 xiaomi 推送 注册 tag：" + UID);
        	// Failures are swallowed; listTags still reloads the account list afterwards.
        	try {
        		MiPushClient.setUserAccount(mContext.get(), UID, null);
			} catch (Exception e) {
			}
            listTags();
        }
        try {
        	// Queued only; JPush is updated by a later addJpushTags call.
        	if (!jpushPushTags.contains(UID)) {
        		jpushPushTags.add(UID);
        		LogHelper.d("注册 jpushPushTags.add tag："+UID);
        	}
        	// google firebase
        	if (UbiaApplication.getInstance().googleserviceFlag) {
	        	a_2.a().a(UID);
			}
        	LogHelper.e("FirebaseMessaging", "FirebaseMessaging.subscribeToTopic  UID=" +UID);
        } catch (Exception e) {
        	
        }
      
    }

    public void unbind(){
        // Only MiPush is unregistered; JPush tags and the other registrations stay as they are.
        MiPushClient.unregisterPush(mContext.get());
    }

    public void removeTag(String UID){
        // All steps share one try, so an exception ends the remaining unregistrations without
        // being reported.
        try {
        	if (UID==null||UID.trim().equals(""))
        	{
        		return;
        	}
        	
        	// google firebase
        	if (UbiaApplication.getInstance().googleserviceFlag) {
        		a_2.a().b(UID);
        	}
        	
        	MiPushClient.unsetUserAccount(mContext.get(), UID, null);
        	
        	Set<String> tags = new LinkedHashSet<String>();
        	tags.add(UID);
        	jpushPushTags.remove(UID);
        	JPushInterface.deleteTags(mContext.get(), itag, tags);
    		
    		// When a non-empty HWTOKEN is stored, its registration for this UID is also removed
    		// through CPPPPIPCChannelManagement.
    		String hwTokenStr=PreferenceUtil.getInstance().getString("HWTOKEN");// 华为token
    		hwTokenStr=hwTokenStr.toString();
    		if(!hwTokenStr.equals(""))
    		{
    			CPPPPIPCChannelManagement.getInstance().hwdelPushToken(UID,hwTokenStr);
    		}
		} catch (Exception e) {
		}
    }

    public void removeAllTags(){
        xiaomiPushTags = MiPushClient.getAllUserAccount(mContext.get());
        // Walks the freshly loaded list from last to first, passing each UID to removeTag.
        for(int i=xiaomiPushTags.size()-1;i>=0;i--){
        	removeTag(xiaomiPushTags.get(i));
        }
    }

}
