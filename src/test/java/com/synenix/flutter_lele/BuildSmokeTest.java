package com.synenix.flutter_lele;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class BuildSmokeTest {
    @Test
    public void resourcesOfTheAppAreLoaded() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("OK", app.getString(R.string.common_dialog_ok));
    }
}
