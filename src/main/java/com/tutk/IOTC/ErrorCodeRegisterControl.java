/*
 * Holds the integer result codes that device and protocol replies carry, grouped by numeric range,
 * and turns them into user-facing text. getErrorTipByErrorCode maps -1 and most codes below it to
 * string resources, read through the UbiaApplication singleton's application context. That
 * instance must exist before the first call. Zero, positive codes and negative codes with no case
 * all come back as null, so callers must handle a missing tip. Some cases match literal values
 * that have no constant here, so the constant list and the switch do not fully overlap.
 */
package com.tutk.IOTC;

import com.sap.SAPHD.R;
import com.sylato.UbiaApplication;

// 错误代码
public final class ErrorCodeRegisterControl
{
    /**
     * User-management codes sit in the -200 block; -205 to -208 are declared here and -200 to -204
     * and -209 further down. The lookup has a case for every one of them except -209.
     */
    public static final int SYS_ERROR_USER_MANAGE_IS_TIMEOUT = -208; // 注册用户超时
    public static final int SYS_ERROR_USER_MANAGE_USER_IS_EXIST = -206; // 用户已经存在
    public static final int SYS_ERROR_USER_MANAGE_IS_NOT_ADMIN_USER = -205; // 非管理员用户
    public static final int SYS_ERROR_USER_MANAGE_IS_NOT_INIT = -207; // 没有初始化管理用户
    /**
     * Shares the value -12 with YinSiMoShi. The lookup matches that value through a literal case
     * -12, so both names yield the same tip.
     */
    public static final int PRIVATEMODE = -12;

    /**
     * General and P2P session results use small negatives from -1 to -14. SYS_NO_ERROR (0) falls
     * outside both branches of the lookup, so it maps to null rather than to any text.
     */
    public static final int SYS_NO_ERROR = 0;
    public static final int SYS_ERROR = -1;
    public static final int SYS_ERROR_TIMEOUT = -2; // 超时
    public static final int SYS_ERROR_P2P_MISC_START_LINK_VIDEO_RESULT_LIMIT = -3; // 开启视频功能已达最大数
    public static final int SYS_ERROR_P2P_MISC_STOP_LINK_VIDEO_CURRENT_IS_SAVE_MODE = -4; // 关闭视频失败，当前是安全模式
    /**
     * -5 through -11 have no case in the lookup, so they fall to the default branch and return
     * null.
     */
    public static final int SYS_ERROR_P2P_MISC_LOGIN_USER_NO_EXIST = -5;
    public static final int SYS_ERROR_P2P_MISC_ALREADY_START_LIVE_VIDEO = -6;
    public static final int SYS_ERROR_P2P_MISC_ALREADY_START_LIVE_AUDIO = -7;
    public static final int SYS_ERROR_P2P_MISC_USER_ACCESS_LIMIT = -8;
    public static final int SYS_ERROR_P2P_DATA_NODE_NO_DATA = -9;
    public static final int SYS_ERROR_P2P_MALLOC_MEMORY_FAIL = -10;
    public static final int SYS_ERROR_P2P_THIS_DEVICE_IS_NOT_IP_CAMERA = -11;
    public static final int YinSiMoShi = -12;

    /**
     * Protocol-level codes sit in the -20000 range. The lookup also matches -20003, which has no
     * named constant.
     */
    public static final int SYS_ERROR_PROTOCOL_ALREADY_ADD = -20008; // 添加内容已经存在

    /**
     * The lowest code defined; it still fits easily in an int, so the switch compares it directly.
     */
    public static final int DATA_ERROR = -100001; // 设备数据异常，请向系统提出申诉

    /**
     * The sensor and smart-device block runs from -10000 to -10009. It is declared out of numeric
     * order, so scan by value when adding a code.
     */
    public static final int DEVICE_NOT_SUPPORT_ZIGBEE = -10001;
    public static final int FUN_PARAMETERS_IS_NULL = -10000;
    public static final int SENSOR_INDEX_INVALID = -10003; // 设备无效，不是可用的智能设备
    public static final int SENSOR_INDEX_TOO_BIG_ERROR = -10002; // 设备无效，不是可用的设备
    public static final int SENSOR_CHANNEL_INDEX_TOO_BIG_ERROR = -10004; // 智能设备通道号异常
    public static final int SENSOR_INDEX_INTAB_TOO_BIG_ERROR = -10005; // 智能设备在场景表中索引异常
    public static final int SAVE_NEW_SENSOR_INDEX_IS_FULL = -10006; // 学习对码时，传感器已满，不能再添加了

    public static final int XueXiDuiMaShiChuanGQSYYBZYXZD = -10007;
    public static final int SAVE_NEW_SENSOR_NAME_IS_NULL = -10008;
    public static final int SENSOR_NAME_IS_NULL = -10009; // 智能设备名称为空
    /**
     * The IR key-table block runs from -10051 to -10056, and each of these codes has its own case
     * in the lookup.
     */
    public static final int IR_KEY_TAB_INDEX_TOO_BIG_ERROR = -10051; // 红外安键表索引超出范围
    public static final int IR_KEY_TAB_DISABLE = -10052; // 红外安键表不可插用
    public static final int IR_KEY_TAB_NAME_IS_NULL = -10053; // 红外按键表名未空
    public static final int IR_KEY_TAB_TYPE_TOO_BIG_ERROR = -10054; // 红外按键表类型超出范围
    public static final int IR_KEY_TAB_ADD_KEY_FAILED = -10055; // 增加红外按键失败
    public static final int IR_KEY_TAB_IS_FULL = -10056; // 按键已满

    /**
     * The sub-device table block runs from -10101 to -10103.
     */
    public static final int SUBDEV_TAB_IS_FULL = -10101; // 子设备表已经满了，不能再添加设备了
    public static final int SUBDEV_INDEX_IS_TOO_BIG_ERROR = -10102; // 子设备索引超出范围
    public static final int SUBDEV_INDEX_IS_DISABLE = -10103; // 子设备不可用，是无用数据

    /**
     * The scene block runs from -10201 to -10214. -10208 is declared after -10214, so check by
     * value, not by position, for collisions.
     */
    public static final int SCENE_INDEX_TOO_BIG_ERROR = -10201; // 场景索引超出范围
    public static final int SCENE_INDEX_DISABLE = -10202; // 场景不存在
    public static final int SCENE_INDEX_INVALID = -10203; // 场景索是无效数据
    public static final int SAME_SCENE_ACT_TOO_OFTEN = -10204; // 同一场景触发太频繁
    public static final int DIFFERENT_SCENE_ACT_TOO_OFTEN = -10205; // 不同场景触发同一触发目标太频繁
    public static final int SCENE_TYPE_ERROR = -10206; // 场景表类型错误
    public static final int SCENE_ADD_SENSOR_EXIST = -10207; // 场景添加的触发源已经存在
    public static final int SCENE_MODIFY_SENSOR_EXIST = -10209; // 场景中修改的触发源已经存在，替换为存在的触发源
    public static final int LINKSCENE_ADD_LIVESCENE_EXIST = -10210; // 联动场景添加时触发联动场景已存在
    public static final int SCENE_NEW_NAME_IS_NULL = -10211; // 场景新名字为大小0
    public static final int SCENE_NEW_NAME_TOO_LONG = -10212; // 场景新名字太长
    public static final int LINKSCENE_ACTIVATE_SENSOR_NS_ERROR = -10213; // 联动场景表触发用传感器类型错误
    public static final int SCENE_ADD_SENSOR_INDEX_IS_FULL = -10214; // 场景添加触发目标已满
    public static final int CREATE_NEW_SCENE_INDEX_IS_FULL = -10208; // 创建新场景时场景索引已满

    /**
     * These continue the scene block down to -10219. After it, the lookup matches room codes
     * -10301 to -10310 and threshold codes -10401 and -10402 only as literals, with no constants
     * here.
     */
    public static final int ADD_DIFFERENT_ACT_TARGET_NOT_ALLOW_IN_SAME_TIME = -10219;// 该联动在同一时间不允许添加
    public static final int ADD_SAME_ACT_TARGET_NOT_ALLOW_IN_SAME_TIME = -10218;// 该联动在同一时间不允许添加
    public static final int ChuFaMuBiaoSuoYinBCZ = -10217;// 触发目标索引不存在
    public static final int ChuFaMuBiaoLeiXingCW = -10216;// 触发目标类型错误
    public static final int ChuangJianXinDeChangJingBJDSB = -10215;// 创建新的场景报警单失败

    /**
     * A positive value. The lookup only ever builds text for codes of -1 or below, so passing this
     * returns null.
     */
    public static final int HAICHERRORCORD = 1000;

    /**
     * -1002 and the login or registration codes -200 to -204 and -209 continue the user-management
     * set.
     */
    public static final int WeiShiBieDaosdK = -1002;
    public static final int DengLuYongHuBuCunZ = -200;
    public static final int DengLuMiMaCuoWu = -201;
    public static final int DengDaiZhuCe = -202;
    public static final int CanShuBuDui = -203;
    public static final int YouWeiShouQuanYongHuQQDLQZY = -209;
    /**
     * Has its own case in the lookup, which returns a dedicated string resource.
     */
    public static final int STARTTALK_MOREONE = -14;

    public static final int JiuMiMaBuDui = -204;// 旧密码不对

    /*
     * 获取错误码对应的描述
     */
    public static String getErrorTipByErrorCode(int errcode)
    {
        // Stays null unless a branch assigns it. That makes null the result for zero, positive
        // codes, and negative codes matched by no case.
        String tip = null;
        // -1 is resolved before the switch and gets its own resource, so the switch only ever sees
        // values below -1.
        if (errcode == -1)
        {
            // Each resource is fetched through the singleton's application context, so the text
            // follows the app's current locale configuration at call time.
            tip = UbiaApplication.getInstance().getApplicationContext().getString(R.string.XiuGaiShiBai);
        }
        else if (errcode < -1)
        {
            // Most cases return their string at once. Only -3 breaks out to the assignment after
            // the switch, and default returns tip, which is still null at that point. Examples:
            // -10204 returns its scene string; -3 breaks and gets XianZhiLianJie; -9 hits default
            // and returns null; 5 skips both branches and returns null.
            switch (errcode)
            {
                case DATA_ERROR:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.SheBeiShuJuYiChangQQLSBSJHZXTJ);
                case SYS_ERROR_PROTOCOL_ALREADY_ADD:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.TianJiaNeiRongYiJingCZ);
                // Matched by literal value because no named constant exists for -20003.
                case -20003:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.SheBeiFaSongShuJuSYCQJCSBSXDKSBMLSZJYMLSZZW1Mbps);
                // The -10400 codes are matched by literal value only.
                case -10402:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.YuZhiWeiWeiShiNengBKY);
                case -10401:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.YuZhiWeiChuanGanQiSYCW);
                // The -10300 room codes, -10301 through -10310, are matched by literal value only.
                case -10310:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianShanChuChuanGanQSCGQBZZDFJZ);
                case -10309:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianShuLiangYiMan);
                case -10308:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianMingZiWeiKong);
                case -10307:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianTianJiaZiSheBSZSBYJBTJDQTFJ);
                case -10306:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianBuKeYongYinQSYHWSN);
                case -10305:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianSuoYinHaoChaoCFWCW);
                case -10304:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianTianJiaHuoXiuGZSBSYHMMWK);
                case -10303:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianTianJiaHuoXiuGZSBSYHMCWK);
                case -10302:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianTianJiaHuoXiuGZSBSZSBMCWK);
                case -10301:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianTianJiaHuoXiuGZSBSZSBuidWK);
                case ADD_DIFFERENT_ACT_TARGET_NOT_ALLOW_IN_SAME_TIME:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.BuYunXuTianJiaHuoXGBTDCFMBZTYSJYZWHWAJ);
                case ADD_SAME_ACT_TARGET_NOT_ALLOW_IN_SAME_TIME:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.BuYunXuTianJiaHuoXGTYDCFMBZTYSJKGLBJLCGQ);
                case ChuFaMuBiaoSuoYinBCZ:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChuFaMuBiaoSuoYinBCZ);
                case ChuFaMuBiaoLeiXingCW:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChuFaMuBiaoLeiXingCW);
                case ChuangJianXinDeChangJingBJDSB:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChuangJianXinDeChangJingBJDSB);
                case SCENE_ADD_SENSOR_INDEX_IS_FULL:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChangJingTianJiaChuFaMBYM);
                case LINKSCENE_ACTIVATE_SENSOR_NS_ERROR:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.LianDongChangJingBiaoChuFYCGQSLXBCW03);
                case SCENE_NEW_NAME_TOO_LONG:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChangJingBiaoMingChengTaiZ);
                case SCENE_NEW_NAME_IS_NULL:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChangJingBiaoXinMingChengWK);
                case LINKSCENE_ADD_LIVESCENE_EXIST:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.LianDongChangJingTianJiaSHCJZF);
                case SCENE_MODIFY_SENSOR_EXIST:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChangJingZhongXiuGaiDeCFMBCSYYCZDCFMBZF);
                case CREATE_NEW_SCENE_INDEX_IS_FULL:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChuangJianXinDeChangJingSCJBYM);
                case SCENE_ADD_SENSOR_EXIST:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChangJingTianJiaDeChuFMBZF);
                case SCENE_TYPE_ERROR:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChangJingBiaoLeiXingCuoW);
                case DIFFERENT_SCENE_ACT_TOO_OFTEN:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.BuTongChangJingChuFaTPF);
                case SAME_SCENE_ACT_TOO_OFTEN:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.TongGeChangJingChuFaTPF);
                case SCENE_INDEX_INVALID:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChangJingBiaoCunZaiDanSWQYSX);
                case SCENE_INDEX_DISABLE:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChangJingBiaoBuCunZai);
                case SCENE_INDEX_TOO_BIG_ERROR:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChangJingSuoYinCuoWuCCBFW);
                case SUBDEV_INDEX_IS_DISABLE:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ZiSheBeiBuKeYongYQSYHWSN);
                case SUBDEV_INDEX_IS_TOO_BIG_ERROR:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ZiSheBeiSuoYinHaoCCFW);
                case SUBDEV_TAB_IS_FULL:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ZiSheBeiBiaoYiJingMBNZTJZSB);
                case IR_KEY_TAB_IS_FULL:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.HongWaiAnJianBiaoMan);
                case IR_KEY_TAB_ADD_KEY_FAILED:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.HongWaiAnJianBiaoTianJHWAJSB);
                case IR_KEY_TAB_TYPE_TOO_BIG_ERROR:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.HongWaiAnJianBiaoLeiXCCFW);
                case IR_KEY_TAB_NAME_IS_NULL:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.HongWaiAnJianBiaoMingZWK);
                case IR_KEY_TAB_DISABLE:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.HongWaiAnJianBiaoBuCZ);
                case IR_KEY_TAB_INDEX_TOO_BIG_ERROR:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.HongWaiAnJianBiaoSuoYCCFW);
                case SENSOR_NAME_IS_NULL:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ZhiNengSheBeiMingZiWK);
                case SAVE_NEW_SENSOR_NAME_IS_NULL:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.XueXiDuiMaShiChuanGQSYYBZYXZD);
                case XueXiDuiMaShiChuanGQSYYBZYXZD:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.XueXiDuiMaShiChuanGQSYYBZYXZD);
                case SAVE_NEW_SENSOR_INDEX_IS_FULL:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.XueXiDuiMaShiZhiNSBSYYM);
                case SENSOR_INDEX_INTAB_TOO_BIG_ERROR:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ZhiNengSheBeiZaiChangJBZDSYCW);
                case SENSOR_CHANNEL_INDEX_TOO_BIG_ERROR:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ZhiNengSheBeiTongDaoHSYCW);
                case SENSOR_INDEX_INVALID:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.SheBeiWuXiaoBuShiKYDZNSB);
                case SENSOR_INDEX_TOO_BIG_ERROR:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.SheBeiWuXiaoBuShiKYDSB);
                case DEVICE_NOT_SUPPORT_ZIGBEE:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.SheBeiBuZhiChizigbeeGNJFWGSB);
                case FUN_PARAMETERS_IS_NULL:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.SheBeiBuZhiChizigbeeGNJFWGSB);
                case WeiShiBieDaosdK:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.WeiShiBieDaosdK);
                case SYS_ERROR_USER_MANAGE_IS_TIMEOUT:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ZhuCeYongHuChaoShi);
                case SYS_ERROR_USER_MANAGE_IS_NOT_INIT:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.MeiYouChuShiHuaGuanLYH);
                case SYS_ERROR_USER_MANAGE_USER_IS_EXIST:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.YongHuYiJingCunZaiL);
                case SYS_ERROR_USER_MANAGE_IS_NOT_ADMIN_USER:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.BingBuShiGuanLiYuan);
                case JiuMiMaBuDui:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.JiuMiMaBuDui);
                case CanShuBuDui:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.CanShuBuDui);
                case DengDaiZhuCe:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.DengDaiZhuCe);
                case DengLuMiMaCuoWu:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.DengLuMiMaCuoWu);
                case DengLuYongHuBuCunZ:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.DengLuYongHuBuCunZ);
                case STARTTALK_MOREONE:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.KaiQiDuiJiangShiBai);
                // The literal -12 covers both PRIVATEMODE and YinSiMoShi, which hold the same
                // value.
                case -12:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.YinSiMoShi);
                case SYS_ERROR_P2P_MISC_STOP_LINK_VIDEO_CURRENT_IS_SAVE_MODE:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.AnQuanMoShi);
                case SYS_ERROR_P2P_MISC_START_LINK_VIDEO_RESULT_LIMIT:
                    // Leaves the switch without returning, so control reaches the assignment below
                    // and -3 receives the connection-limit text.
                    break;
                case SYS_ERROR_TIMEOUT:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChaoShi);
                case SYS_ERROR:
                    return UbiaApplication.getInstance().getApplicationContext().getString(R.string.BuQueDingYinSuZaoCDSB);
                // Any value below -1 without a case lands here; tip is still null at this point.
                default:
                    return tip;
            }
            // 视频连接数已达上限
            tip = UbiaApplication.getInstance().getApplicationContext().getString(R.string.XianZhiLianJie);
        }
        // Reached for -1 and for -3 with a resource string, and for zero or positive codes with
        // null.
        return tip;
    }
}
