/*
 * Checks that a layout and two view ids, given as raw numbers as FeelingAtAdapter uses them,
 * resolve in the packaged resources to an ImageView and a TextView.
 */
package com.ralrilia.chat;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MyApplication may still be out of the build
public class LayoutResourcesTest {
    /**
     * The resource numbers are fixed values, so regenerated ids that move them make this test
     * fail.
     */
    @Test
    public void rawLayoutNumberInflatesWithViewsAtTheirRawIds() {
        // FeelingAtAdapter.getView: inflate(2130903134), then findViewById(2131034623) / (2131034661)
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(2130903134, null);
        assertTrue(row.findViewById(2131034623) instanceof ImageView);
        assertTrue(row.findViewById(2131034661) instanceof TextView);
    }
}
