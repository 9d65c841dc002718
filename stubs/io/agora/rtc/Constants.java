// Stand-in for Agora RTC 3.x's io.agora.rtc.Constants: only the constant the app uses.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
}
