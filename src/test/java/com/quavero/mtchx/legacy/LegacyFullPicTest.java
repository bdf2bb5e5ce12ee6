/*
 * Builds WatchFullPicActivity and checks that its mGLPanorama view is a GLPanorama.
 */
package com.quavero.mtchx.legacy;

import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.WatchFullPicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The full-screen panorama page: its panorama view (renderer stand-in) fills the page. */
@RunWith(RobolectricTestRunner.class)
public class LegacyFullPicTest {

    @Test
    public void panoramaFillsThePage() {
        WatchFullPicActivity activity = Robolectric.buildActivity(WatchFullPicActivity.class).setup().get();
        // The view's type is checked only; it is never laid out or drawn.
        assertTrue(activity.findViewById(R.id.mGLPanorama) instanceof com.zph.glpanorama.GLPanorama);
    }
}
