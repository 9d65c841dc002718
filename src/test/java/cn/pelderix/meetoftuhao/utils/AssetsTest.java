package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J56: the city and location assets MyApplication reads, and the call screen's ring tone. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
    @Test
    public void citiesCoordinatesAndRingToneComeFromTheAssets() throws Exception {
        assertArrayEquals(new String[]{"广州", "深圳", "珠海"}, MyApplication.getCitiesMap().get("广东"));
        assertArrayEquals(new String[]{"成都"}, MyApplication.getFilterCitiesMap().get("四川"));
        assertArrayEquals(new String[]{"116.40", "39.90"}, MyApplication.getLngAndLatOfCityMap().get("北京"));
        assertTrue(MyApplication.getInstance().getAssets().openFd("video_call.mp3").getLength() > 0);
    }
}
