package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.NvrSettingActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.ThreadUtil;
import com.sylato.util.ToastUtils;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener,
        PullToRefreshBase.e<ListView>, IRegisterIOTCListener, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.IpcamClientInterface,
        BridgeService.PlayInterface, IRegisterUBIAListener, RetrofitRxjavaDeviceIneterface, RetrofitRxjavaLogsInterface, RetrofitRxjavaWechatPushInterface, WiFiConnectionInterface {
    private int screenWidth;
    private boolean isHasNewNvr;
    private RelativeLayout re_root;
    private DeviceInfo selectedDevice;   //被选择的需要设置防区的设备
    private int selectdeviceIndex;
    private PopupWindow popWindowNVRDefend;
    private String tag;
    private Context mContext;
    CPPPPChannelManagement channelManagement;
    CPPPPIPCChannelManagement channelIpcManagement;
    int[] height;
    private int listViewHeight;
    private int listViewRgHeight;

    @SuppressLint("InflateParams")
    public class NVRListAdapter extends BaseAdapter {

        private Context mContext;

        private void setNvrItemInfo(int position, final ViewHolder viewHolder, final DeviceInfo mDeviceInfo) {

            ViewGroup.LayoutParams layoutParams = viewHolder.nvr_child_list_rl.getLayoutParams();
            // The row height is computed once from the first row and cached for all rows. It is
            // 57% of the screen width for the preview area plus the indicator strip height. For
            // example, 1000 px width and 30 px strip give 570 + 30 = 600 px.
            if (listViewHeight <= 0) {
                listViewHeight = (int) (screenWidth * 0.57f) + viewHolder.nvr_page_rg.getLayoutParams().height;
            }
            layoutParams.height = listViewHeight;
            viewHolder.nvr_child_list_rl.setLayoutParams(layoutParams);

            if (listViewRgHeight <= 0) {
                listViewRgHeight = viewHolder.nvr_page_rg.getLayoutParams().height;
            }

            viewHolder.nvr_list_item.setVisibility(View.VISIBLE);
            viewHolder.ipc_list_item.setVisibility(View.GONE);

            viewHolder.nvr_name_tv.setText("" + mDeviceInfo.nickName);

            // Status 2 counts as connected even when online is false. Every not-connected branch
            // hides the NVR controls and collapses the child panel.
            if (mDeviceInfo.online == false && mDeviceInfo.connectionStatus != 2) {
                if (mDeviceInfo.lineing) {
                    viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
                    viewHolder.nvr_showchild_switch_fl.setVisibility(View.GONE);
                    viewHolder.nvr_setting_fl.setVisibility(View.GONE);
                    viewHolder.connection_state_tv.setVisibility(View.VISIBLE);
                    String LianJie = getString(R.string.ZhengZaiLianJie);
                    viewHolder.connection_state_tv.setText("" + LianJie);
                    mDeviceInfo.isShowNvrPanel = false;
                } else if (mDeviceInfo.connectionStatus == 8) {
                    viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
                    viewHolder.nvr_showchild_switch_fl.setVisibility(View.GONE);
                    viewHolder.nvr_setting_fl.setVisibility(View.GONE);
                    viewHolder.connection_state_tv.setVisibility(View.VISIBLE);
                    viewHolder.connection_state_tv.setText(R.string.CuoWuMiMa);
                    mDeviceInfo.isShowNvrPanel = false;
                    viewHolder.connection_state_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showNvrPwdDialog(mDeviceInfo);
                        }
                    });
                } else if (mDeviceInfo.connectionStatus == -1) {
                    viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
                    viewHolder.nvr_showchild_switch_fl.setVisibility(View.GONE);
                    viewHolder.nvr_setting_fl.setVisibility(View.GONE);
                    viewHolder.connection_state_tv.setVisibility(View.GONE);
                    mDeviceInfo.isShowNvrPanel = false;
                } else {
                    viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
                    viewHolder.nvr_showchild_switch_fl.setVisibility(View.GONE);
                    viewHolder.nvr_setting_fl.setVisibility(View.GONE);
                    viewHolder.connection_state_tv.setVisibility(View.VISIBLE);
                    String LiXian = getString(R.string.LiXian);
                    viewHolder.connection_state_tv.setText("" + LiXian);
                    mDeviceInfo.isShowNvrPanel = false;
                    viewHolder.connection_state_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            ThreadUtil.INST.excute(new Runnable() {
                                @Override
                                public void run() {
                                    //采取单次连接的方式
                                    if (mDeviceInfo.connectionStatus != 2 && mDeviceInfo.connectionStatus != 8) {
                                        // Resetting connect_count allows the automatic single
                                        // reconnect in the bottom branch to fire again later.
                                        mDeviceInfo.connect_count = 0;

                                        final String mUID = mDeviceInfo.UID;
                                        final String mViewAccount = mDeviceInfo.viewAccount;
                                        final String mViewPassword = mDeviceInfo.viewPassword;
                                        if (mDeviceInfo.isNvrHost) {
                                            // The old session is stopped first, and the 300 ms
                                            // sleep gives it time to close before StartPPPP opens
                                            // a new session for the same UID.
                                            channelManagement.StopPPPP(mUID);
                                        } else {
                                            channelIpcManagement.StopPPPP(mUID);
                                        }
                                        try {
                                            Thread.sleep(300);
                                        } catch (Exception e) {
                                        }
                                        StartPPPP(mDeviceInfo.nickName, mUID, mViewAccount, mViewPassword);
                                    }
                                }
                            });
                        }
                    });
                }
            } else {
                viewHolder.nvr_child_num_fl.setVisibility(View.VISIBLE);
                viewHolder.nvr_showchild_switch_fl.setVisibility(View.VISIBLE);
                viewHolder.nvr_setting_fl.setVisibility(View.VISIBLE);
                String ZaiXian = getString(R.string.ZaiXian);
                viewHolder.connection_state_tv.setText("" + ZaiXian);
                viewHolder.connection_state_tv.setVisibility(View.VISIBLE);
                viewHolder.connection_state_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Tapping the online label asks the NVR for its child device list again.
                        channelManagement.getNvrDeviceList(mDeviceInfo.UID);
                    }
                });
            }

            if (mDeviceInfo.isShowNvrPanel) {
                viewHolder.nvr_showchild_switch_iv.setImageResource(R.drawable.selector_down);
                viewHolder.reserved_box_ll.setVisibility(View.GONE);
                viewHolder.nvr_child_list_rl.setVisibility(View.VISIBLE);
                // Child snapshots are fetched on expand only when the first page is shown. Other
                // pages fetch theirs from onPageSelected.
                if (mDeviceInfo.isNeedGetChildImg() && mDeviceInfo.currentPage == 0) {
                    getOnlineNvrChildDevCurrentImg(mDeviceInfo);
                    mDeviceInfo.setNeedGetChildImg(false);
                }
            } else {
                viewHolder.nvr_showchild_switch_iv.setImageResource(R.drawable.selector_account_arrow);
                viewHolder.reserved_box_ll.setVisibility(View.GONE);
                viewHolder.nvr_child_list_rl.setVisibility(View.GONE);
            }

            //针对特定版本定制
            if ("23".equals(UbiaApplication.getInstance().getVersionNameSub()) || UbiaApplication.versionNameSub.equals("29")) {
                viewHolder.nvr_rename_fl.setVisibility(View.GONE);
                if (mDeviceInfo.online) {
                    viewHolder.haich_arm_handle_ll.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.haich_arm_handle_ll.setVisibility(View.GONE);
                }
                // States 34, 33 and 32 each highlight one of the stay-behind, disarm and arm
                // buttons. Any other value shows all three unpressed.
                if (mDeviceInfo.getHaichDeviceStatus() == 34) {
                    viewHolder.haich_arm_handle_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind_press);
                    viewHolder.haich_arm_handle_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
                    viewHolder.haich_arm_handle_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
                } else if (mDeviceInfo.getHaichDeviceStatus() == 33) {
                    viewHolder.haich_arm_handle_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
                    viewHolder.haich_arm_handle_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm_press);
                    viewHolder.haich_arm_handle_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
                } else if (mDeviceInfo.getHaichDeviceStatus() == 32) {
                    viewHolder.haich_arm_handle_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
                    viewHolder.haich_arm_handle_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
                    viewHolder.haich_arm_handle_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying_press);
                } else {
                    viewHolder.haich_arm_handle_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
                    viewHolder.haich_arm_handle_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
                    viewHolder.haich_arm_handle_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
                }
            } else {
                viewHolder.haich_arm_handle_ll.setVisibility(View.GONE);
            }


            viewHolder.nvr_setting_fl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle localBundle = new Bundle();
                    localBundle.putString("dev_uuid", mDeviceInfo.UUID);
                    localBundle.putString("dev_uid", mDeviceInfo.UID);
                    intent.putExtras(localBundle);
                    intent.setClass(getActivity(), NvrSettingActivity.class);
                    startActivityForResult(intent, 345);
                }
            });
            if (mDeviceInfo.onePageShowNvrSum == 4) {
                viewHolder.nvr_child_vp.setRowNum(2);
                viewHolder.nvr_child_num_iv.setImageResource(R.drawable.home_bar_btn_four);
            } else if (mDeviceInfo.onePageShowNvrSum == 9) {
                viewHolder.nvr_child_vp.setRowNum(3);
                viewHolder.nvr_child_num_iv.setImageResource(R.drawable.home_bar_btn_nine);
            }
            //针对特定版本定制
            if (UbiaApplication.getInstance().getVersionNameSub().equals("23") || UbiaApplication.versionNameSub.equals("29")) {
                viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
            }

            // This toggles between 4 and 9 children per page and saves the choice for this UID. It
            // then resets to the first page and clears both tags, so the next bind rebuilds the
            // pages with the new grid.
            viewHolder.nvr_child_num_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeviceInfo.onePageShowNvrSum == 4) {
                        mDeviceInfo.onePageShowNvrSum = 9;
                        viewHolder.nvr_child_vp.setRowNum(3);
                    } else if (mDeviceInfo.onePageShowNvrSum == 9) {
                        mDeviceInfo.onePageShowNvrSum = 4;
                        viewHolder.nvr_child_vp.setRowNum(2);
                    }
                    viewHolder.showNum = mDeviceInfo.onePageShowNvrSum;
                    new DatabaseManager(mContext).updateDeviceInfoOnePageNum(mDeviceInfo.onePageShowNvrSum, mDeviceInfo.UID);
                    mDeviceInfo.currentPage = 0;
                    viewHolder.nvr_child_vp.setTag(null);
                    viewHolder.nvr_page_rg.setTag(null);
                    notifyDataSetChanged();
                }
            });

            viewHolder.nvr_name_tv_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mDeviceInfo.online == false) {    //选中item不显示子
                        ToastUtils.showShort(mContext, R.string.DangQianSheBeiBuZaiX);
                        ThreadUtil.INST.excute(new Runnable() { //一次性连接线程
                            @Override
                            public void run() {
                                //采取单次连接的方式
                                if (mDeviceInfo.connectionStatus != 2 && mDeviceInfo.connectionStatus != 8) {
                                    mDeviceInfo.connect_count = 0;

                                    final String mUID = mDeviceInfo.UID;
                                    final String mViewAccount = mDeviceInfo.viewAccount;
                                    final String mViewPassword = mDeviceInfo.viewPassword;
                                    if (mDeviceInfo.isNvrHost) {
                                        channelManagement.StopPPPP(mUID);
                                    } else {
                                        channelIpcManagement.StopPPPP(mUID);
                                    }
                                    try {
                                        Thread.sleep(300);
                                    } catch (Exception e) {
                                    }
                                    StartPPPP(mDeviceInfo.nickName, mUID, mViewAccount, mViewPassword);
                                }
                            }
                        });
                    } else if (mDeviceInfo.online == true || mDeviceInfo.connectionStatus == 2) { //选中item显示nvr子设备
                        mDeviceInfo.isShowNvrPanel = !mDeviceInfo.isShowNvrPanel;
                        // Only this row is redrawn instead of the whole list.
                        upDateSingleRow(position, viewHolder);
                    }
                }
            });

            viewHolder.nvr_showchild_switch_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mDeviceInfo.online == false) {    //选中item不显示子
                        ToastUtils.showShort(mContext, R.string.DangQianSheBeiBuZaiX);
                    } else {    //选中item显示nvr子设备
                        mDeviceInfo.isShowNvrPanel = !mDeviceInfo.isShowNvrPanel;
                        notifyDataSetChanged();
                    }
                }
            });

            viewHolder.haich_arm_handle_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDevice = mDeviceInfo;
                    initNVRDefendPopwindow(); //布防撤防设置
                    popWindowNVRDefend.showAtLocation(re_root, Gravity.NO_GRAVITY, 0, 0);
                }
            });

            viewHolder.nvr_rename_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDevice = mDeviceInfo;
                    showNameDialo(selectedDevice);
                }
            });

            viewHolder.nvr_list_rel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectedDevice = mDeviceInfo;
                    selectdeviceIndex = position;
                    initSettingNVRLongPressPopWindow();
                    // Returning false lets the long click also reach any other listeners, such as
                    // the list's item long-click.
                    return false;
                }
            });

            viewHolder.nvr_name_tv_ll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectedDevice = mDeviceInfo;
                    selectdeviceIndex = position;
                    initSettingNVRLongPressPopWindow();
                    return false;
                }
            });

            // size() >= 0 always holds, so online alone decides whether the child pager is built.
            // An offline row goes to the one-shot reconnect branch below instead.
            if (mDeviceInfo.getNvrList().size() >= 0 && mDeviceInfo.online) {
                int PageSum = 1; //当前NVR子设备页数
                if (mDeviceInfo.getNvrList().size() != 0) {
                    // Dividing by onePageShowNvrSum requires it to be nonzero. The values set in
                    // this adapter are 4 and 9, and 2 also gets columns below.
                    if (mDeviceInfo.getNvrList().size() % mDeviceInfo.onePageShowNvrSum == 0) {
                        // PageSum counts one page per onePageShowNvrSum children and adds an extra
                        // page for room to add a new child. With 4 per page: 3 children give 1
                        // page, 5 give 2, and 4 give 2. The extra page is dropped only when the
                        // list has reached getNvrMaxChannelNs(). The first half of this condition
                        // can never be true inside a branch where the remainder is already 0, so
                        // only the max-channel check matters here.
                        if (mDeviceInfo.getNvrList().size() % mDeviceInfo.onePageShowNvrSum != 0 && mDeviceInfo.getNvrList().size() != mDeviceInfo.onePageShowNvrSum || mDeviceInfo.getNvrList().size() >= mDeviceInfo.getNvrMaxChannelNs()) {
                            PageSum = mDeviceInfo.getNvrList().size() / mDeviceInfo.onePageShowNvrSum;
                        } else {
                            PageSum = (mDeviceInfo.getNvrList().size() / mDeviceInfo.onePageShowNvrSum) + 1;
                        }
                    } else {
                        PageSum = (mDeviceInfo.getNvrList().size() / mDeviceInfo.onePageShowNvrSum) + 1;
                    }
                }

                // The cached pager and page indicators are tied to a page size and a child count.
                // If either changes, both tags are cleared so the block below rebuilds the pages
                // instead of reusing stale ones.
                if (viewHolder.showNum != mDeviceInfo.onePageShowNvrSum) {
                    viewHolder.nvr_child_vp.setTag(null);
                    viewHolder.nvr_page_rg.setTag(null);
                    viewHolder.totalNum = mDeviceInfo.getNvrList().size();
                } else {
                    if (mDeviceInfo.getNvrList().size() != viewHolder.totalNum) {
                        viewHolder.nvr_child_vp.setTag(null);
                        viewHolder.nvr_page_rg.setTag(null);
                        viewHolder.totalNum = mDeviceInfo.getNvrList().size();
                    }
                }

                //初始化 SteViewPagerAdapter
                SteViewPagerAdapter sAdapter = (SteViewPagerAdapter) viewHolder.nvr_child_vp.getTag();
                if (sAdapter == null) {
                    sAdapter = new SteViewPagerAdapter();
                    viewHolder.nvr_child_vp.setTag(sAdapter);
                    viewHolder.totalNum = mDeviceInfo.getNvrList().size();
                } else if (isHasNewNvr && position == mDeviceInfo.getNvrList().size() && mDeviceInfo.isNvrHost) { //nvrhost有新加设备
                    sAdapter = new SteViewPagerAdapter();
                    viewHolder.nvr_child_vp.setTag(sAdapter);
                    viewHolder.totalNum = mDeviceInfo.getNvrList().size();
                    isHasNewNvr = false;
                } else if (viewHolder.showNum == mDeviceInfo.onePageShowNvrSum && sAdapter != null) {
                    if (sAdapter.getGList().size() > 0) {
                        for (int GListindxe = 0; GListindxe < PageSum; GListindxe++) {
                            sAdapter.getGList().get(GListindxe).setData(mDeviceInfo, GListindxe, PageSum);
                        }
                    }
                }

                // The RadioGroup tag holds the page views. A null tag means the pages and their
                // indicator buttons must be rebuilt together, so that indicator child i always
                // matches page i.
                if (viewHolder.nvr_page_rg.getTag() == null) { //初始化GridViewList ； 已Page,为单位
                    List<View> pagerlist = new ArrayList<>();
                    List<NvrGridViewAdapter> glist = new ArrayList<>();
                    viewHolder.nvr_page_rg.removeAllViews();

                    for (int n = 0; n < PageSum; n++) {
                        GridView gView = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.item_nvr_child_gridview, null);
                        if (mDeviceInfo.onePageShowNvrSum == 2 || mDeviceInfo.onePageShowNvrSum == 4) {
                            gView.setNumColumns(2);
                        } else if (mDeviceInfo.onePageShowNvrSum == 9) {
                            gView.setNumColumns(3);
                        }

                        // Each grid cell height is the fixed row height minus the indicator strip,
                        // split over the pager's rows. For example, (570 - 30) / 2 = 270 px per
                        // cell in the 2x2 layout. It relies on listViewHeight and listViewRgHeight
                        // being set at the top of this method.
                        int itemHeight = (listViewHeight - listViewRgHeight) / viewHolder.nvr_child_vp.getRowNum();

                        gView.setBackgroundColor(getResources().getColor(R.color.gray_light));
                        final NvrGridViewAdapter gAdapter = new NvrGridViewAdapter(mDeviceInfo, n, getActivity(), PageSum, itemHeight);
                        gView.setAdapter(gAdapter);
                        pagerlist.add(gView);
                        glist.add(gAdapter);

                        //初始化 RadioButton
                        RadioButton radioButton = new RadioButton(getActivity());
                        radioButton.setButtonDrawable(R.drawable.home_rb_selector);
                        // The indicators only reflect the current page; selecting a page is done
                        // by swiping the pager.
                        radioButton.setClickable(false);
                        radioButton.setGravity(Gravity.CENTER);
                        RadioGroup.LayoutParams rbLayoutParams = new RadioGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rbLayoutParams.setMargins(0, 0, 8, 0);
                        rbLayoutParams.weight = 1.0F;
                        viewHolder.nvr_page_rg.addView(radioButton, rbLayoutParams);
                    }

                    viewHolder.nvr_page_rg.setTag(pagerlist);
                    sAdapter.setGList(glist);
                    viewHolder.showNum = mDeviceInfo.onePageShowNvrSum;
                }

                sAdapter.setViewList((List<View>) viewHolder.nvr_page_rg.getTag());
                viewHolder.nvr_child_vp.setAdapter(sAdapter);
                // currentPage may point past the pages that now exist, for example after the child
                // count shrinks. In that case the getChildAt check fails and page 0's indicator is
                // checked instead. The setCurrentItem call below still uses currentPage.
                if (mDeviceInfo.online && (RadioButton) viewHolder.nvr_page_rg.getChildAt(mDeviceInfo.currentPage) != null) {
                    ((RadioButton) viewHolder.nvr_page_rg.getChildAt(mDeviceInfo.currentPage)).setChecked(true);
                } else {
                    ((RadioButton) viewHolder.nvr_page_rg.getChildAt(0)).setChecked(true);
                }

                viewHolder.nvr_child_vp.setCurrentItem(mDeviceInfo.currentPage);
                viewHolder.nvr_child_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        ((RadioButton) viewHolder.nvr_page_rg.getChildAt(position)).setChecked(true);
                        mDeviceInfo.currentPage = position;
                        if (mDeviceInfo.isNeedGetChildImg()) {
                            getOnlineNvrChildDevCurrentImg(mDeviceInfo);
                            mDeviceInfo.setNeedGetChildImg(false);
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1,
                                               int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                        // State 2 is ViewPager's settling state. Marking the row here makes
                        // onPageSelected fetch child images once for the page it lands on.
                        if (arg0 == 2) {
                            mDeviceInfo.setNeedGetChildImg(true);
                        }
                    }
                });
            } else {
                // connect_count limits this automatic reconnect to one attempt per device while
                // the row is redrawn repeatedly. Manual reconnects reset it to 0.
                if (mDeviceInfo.offline && !mDeviceInfo.ChangePassword && mDeviceInfo.connectionStatus != 0 && mDeviceInfo.connectionStatus != 8 && mDeviceInfo.connect_count < 1) {
                    mDeviceInfo.connect_count++;
                    ReconnectOne(mDeviceInfo);
                }
            }
        }


        /**
         * The pages are prebuilt GridViews held in list. The adapter only attaches and detaches
         * them and never creates views itself.
         */
        private class SteViewPagerAdapter extends PagerAdapter {

            List<View> list;
            List<NvrGridViewAdapter> gList = new ArrayList<>();

            public void setViewList(List<View> list) {
                this.list = list;
            }

            public void setGList(List<NvrGridViewAdapter> list) {
                gList.clear();
                gList.addAll(list);
            }

            public List<NvrGridViewAdapter> getGList() {
                return gList;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(list.get(position));
                return list.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The bounds check skips removal when the view list has shrunk below a page the
                // pager is still destroying.
                if (position <= list.size()-1)
                    container.removeView(list.get(position));
            }
        }
    }
}
