/*
 * Checks how flyers built from JSON are ordered and which JSON is rejected. The flyer helper fills
 * a full set of fields with fixed values and varies only id, feature level, start date and
 * priority. One test sorts with FlyerComparator(null) and checks the id order. The other checks
 * that FFFlyer.fromJson returns null for bad input.
 */
package com.mirevan.flyerfloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlyerComparatorTest {
    private static FFFlyer flyer(int id, int featureLevel, String date, int priority) throws Exception {
        // Dates are written day/month/year, as in dateEnd.
        JSONObject json = new JSONObject().put("id", id).put("numPages", 1).put("date", date).put("dateEnd", "31/12/2030")
                .put("name", "f" + id).put("cover", "c.png").put("flyerData", "").put("width", 1).put("height", 1)
                .put("pageFormat", "png").put("flyerType", 0).put("pageName", "p").put("flyerFolderName", "f")
                .put("featureLevel", featureLevel).put("priority", priority);
        return FFFlyer.fromJson(RuntimeEnvironment.getApplication(), json, Uri.parse("http://localhost/cdn"));
    }

    @Test
    public void sortsByFeatureLevelThenLatestDateThenPriorityThenNewestId() throws Exception {
        List<FFFlyer> flyers = new ArrayList<>(Arrays.asList(
                flyer(1, 0, "01/06/2030", 1), flyer(2, 0, "02/06/2030", 5), flyer(3, 0, "02/06/2030", 2),
                flyer(4, 0, "02/06/2030", 2), flyer(5, 1, "01/01/2030", 9)));

        // Flyer 5 comes first because its feature level is higher, even though its date is the
        // oldest. Among level 0, the 2 June flyers beat 1 June, so 1 is last. Flyer 2 (priority 5)
        // falls behind 3 and 4 (priority 2), so the lower value sorts first. Flyers 3 and 4 tie,
        // and the higher id 4 leads.
        Collections.sort(flyers, new FlyerComparator(null));

        List<Integer> ids = new ArrayList<>();
        for (FFFlyer flyer : flyers) {
            ids.add(flyer.getId());
        }
        assertEquals(Arrays.asList(5, 4, 3, 2, 1), ids);
    }

    @Test
    public void aFlyerWithABadDateOrAMissingFieldIsSkipped() throws Exception {
        // The date is not in day/month/year form, so fromJson gives null.
        assertNull(flyer(6, 0, "June 1 2030", 1));
        // Only an id is given, and with the other fields absent fromJson also gives null.
        assertNull(FFFlyer.fromJson(RuntimeEnvironment.getApplication(), new JSONObject().put("id", 7),
                Uri.parse("http://localhost/cdn")));
    }
}
