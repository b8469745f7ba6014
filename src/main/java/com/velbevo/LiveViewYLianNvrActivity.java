/*
 * Live view of one channel of a network video recorder, built on the IPC live view screen. The
 * camera is looked up in CPPPPChannelManagement by the inherited mDevUID. Stream start and stop go
 * through the manager's recorder calls, using the channel passed in the intent.
 */
package com.velbevo;

import android.os.Bundle;
import android.os.Handler;

import com.sylato.MyCamera;
import com.tutk.IOTC.CPPPPChannelManagement;

public class LiveViewYLianNvrActivity extends LiveViewYLianIPCActivity {

    public static Handler goEventHandler;

    private int mNvrChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate, so the channel is already known if the base class
        // calls an overridden hook from there. It is 0 when the extra is absent.
        mNvrChannel = getIntent().getIntExtra("nvrChannel", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected MyCamera getCamera() {
        return CPPPPChannelManagement.getInstance().getexistCamera(mDevUID);
    }

    @Override
    protected void startLiveStream() {
        // The channel conversion is set before the stream starts, so the start picks up the chosen
        // channel.
        CPPPPChannelManagement.getInstance().setConversionNvrChannel(mDevUID, 0, mNvrChannel, 2, 0, 0);
        CPPPPChannelManagement.getInstance().StartPPPPLivestreamFromNvr(mDevUID, 2, 0);
    }

    @Override
    protected void stopLiveStream() {
        CPPPPChannelManagement.getInstance().StopPPPPLivestreamFromNvr(mDevUID, 0);
    }
}
