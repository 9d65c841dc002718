package cn.pelderix.meetoftuhao.bean;

/**
 * 预定义数据类
 * 用于存储屏幕参数，硬件信息等等信息
 *
 */
public class PhoneInfo {

    /**
     * 屏幕宽度
     */
    public int screenW;
    /**
     * 屏幕高度
     */
    public int screenH;
    /**
     * 屏幕密度
     */
    public float density;
    /**
     * 序列号
     */
    public String serial;
    /**
     * Android Id
     */
    public String androidId;
    /**
     * 设备IMEI
     */
    public String imei;
    /**
     * 匿名设备标示
     */
    public String aaid;
    /**
     * 开发者匿名设备标示
     */
    public String vaid;
    /**
     * 开放匿名设备组织标示
     */
    public String oaid;
    /**
     * Telephony MgrSubscriber Id
     */
    public String imsi;

    /**
     * 获得全局的缩放比（浮点）
     */
    public float getDensityFloat(int number) {
        // Converts dp to px without rounding, e.g. density 1.5 and 10 gives 15.0.
        return density * number;
    }

    /**
     * 获得全局的缩放比（整型）
     */
    public int getDensityInt(int number) {
        // Adding 0.5 before the cast rounds to nearest, e.g. density 1.5 and 3 gives 4.5 + 0.5 =
        // 5.
        return (int) (density * number + 0.5f);
    }

    /**
     * 最大纹理尺寸
     */
    public int maxTextureSize;
}
