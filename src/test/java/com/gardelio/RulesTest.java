/*
 * Checks two app rules under Robolectric: extractYoutubeId pulls the video id out of watch, short
 * youtu.be and embed links and gives null otherwise, and an Assesment built from JSON keeps every
 * field through a Parcel round trip.
 */
package com.gardelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import com.gardelio.pojos.Assesment;
import com.gardelio.utilities.Utility;
import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void extractYoutubeIdReadsEachLinkForm() {
        Utility.Companion utility = Utility.Companion;
        assertEquals("sowSeeds001", utility.extractYoutubeId("https://www.youtube.com/watch?v=sowSeeds001"));
        // The v parameter is found even when it is not the first parameter and other parameters
        // follow it.
        assertEquals("sowSeeds001", utility.extractYoutubeId("https://www.youtube.com/watch?feature=share&v=sowSeeds001&t=4"));
        assertEquals("pruneRose02", utility.extractYoutubeId("https://youtu.be/pruneRose02"));
        assertEquals("compost-0_3", utility.extractYoutubeId("https://www.youtube.com/embed/compost-0_3"));
        assertNull(utility.extractYoutubeId("https://www.youtube.com/channel"));
        assertNull(utility.extractYoutubeId(null));
    }

    @Test
    public void assesmentSurvivesAParcel() {
        Assesment assesment = new Gson().fromJson("{\"iTestID\":\"11\",\"iCategoryID\":\"1\",\"vCategoryName\":\"Vegetables\","
                + "\"vTestName\":\"Vegetable basics\",\"iNumberofQue\":\"3\",\"cLevelCd\":\"B\"}", Assesment.class);
        Parcel parcel = Parcel.obtain();
        assesment.writeToParcel(parcel, 0);
        // Rewinds the parcel, because writing leaves the position at the end and reading must
        // start where writing began.
        parcel.setDataPosition(0);
        Assesment copy = Assesment.CREATOR.createFromParcel(parcel);
        // Comparing the Gson output of both objects checks every serialized field at once.
        assertEquals(new Gson().toJson(assesment), new Gson().toJson(copy));
        assertEquals("B", copy.getCLevelCd());
    }
}
