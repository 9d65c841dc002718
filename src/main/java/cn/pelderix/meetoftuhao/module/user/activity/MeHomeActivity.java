package cn.pelderix.meetoftuhao.module.user.activity;

import cn.pelderix.meetoftuhao.activity.PlainActivity;

/**
 * The user's own home page (its job is not in this app's source), and the zodiac sign of a
 * birthday.
 */
public class MeHomeActivity extends PlainActivity {
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * The day of each month on which the next sign starts, e.g. 水瓶座 from January 20.
     */
    private static final int[] SIGN_START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * The zodiac sign of a "yyyy-MM-dd" birthday, or "" when it can't be read.
     */
    public static String getConstellation(String birthday) {
        try {
            // Fixed offsets need zero-padded "yyyy-MM-dd". A value like "1990-1-5", a null or a
            // short string throws, and the method returns "".
            int month = Integer.parseInt(birthday.substring(5, 7));
            int day = Integer.parseInt(birthday.substring(8, 10));
            // For example, January 19 gives 19 < 20, which is index 0, 摩羯座. December 25 gives 25 ≥
            // 22, which is index 12, the repeated 摩羯座, so the year wraps without a modulo.
            return CONSTELLATIONS[day < SIGN_START_DAYS[month - 1] ? month - 1 : month];
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected String title() {
        return "我的主页";
    }
}
