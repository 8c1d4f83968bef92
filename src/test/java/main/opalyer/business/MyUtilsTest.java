/*
 * Checks that MyUtils.writeFlowers keeps a JSON object of per-product counts in the given file:
 * two writes of one id give 2, an unknown id adds nothing, and the other known ids are present
 * with 0.
 */
package main.opalyer.business;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyUtilsTest {

    @Test
    public void writeFlowersCountsEachKnownProduct() throws Exception {
        String file = Environment.getExternalStorageDirectory() + "/buy/flowers.data";
        MyUtils.writeFlowers("google_hougong_10", file);
        MyUtils.writeFlowers("google_hougong_10", file);
        MyUtils.writeFlowers("unknown", file);
        JSONObject counts = new JSONObject(MyUtils.ReadFile(file));
        assertEquals(2, counts.getInt("google_hougong_10"));
        assertEquals(0, counts.getInt("google_hougong_1"));
        assertEquals(0, counts.getInt("google_hougong_30"));
    }
}
