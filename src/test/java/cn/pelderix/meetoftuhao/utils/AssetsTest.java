/*
 * Checks the asset-backed data MyApplication loads: every filter province group maps to non-empty
 * arrays in both city maps, every place in provinceContent has a two-value position, and
 * video_call.mp3 opens as a non-empty asset.
 */
package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J56: the city and location assets MyApplication reads, and the call screen's ring tone. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
    @Test
    public void everyGroupHasCitiesEveryPlaceAPositionAndTheRingTonePlays() throws Exception {
        for (String group : MyApplication.filter_province) {
            assertTrue(group, MyApplication.getCitiesMap().get(group).length > 0);
            assertTrue(group, MyApplication.getFilterCitiesMap().get(group).length > 0);
        }
        for (String place : MyApplication.provinceContent) {
            // Each place must map to exactly two numbers, which the getter's name gives as
            // longitude and latitude.
            assertEquals(place, 2, MyApplication.getLngAndLatOfCityMap().get(place).length);
        }
        // openFd only works for an asset stored uncompressed, so this also checks how the ring
        // tone is packaged.
        assertTrue(MyApplication.getInstance().getAssets().openFd("video_call.mp3").getLength() > 0);
    }
}
