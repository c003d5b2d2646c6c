package com.synenix.flutter_lele;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belbetra.navisdk.CldNaviManager;
import com.synenix.cldmap_flutter_map.CldmapFlutterMapPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.engine.FlutterEngine;
import stubs.dart.DartSide;

/** The program's start: LeLeApplication, MainActivity, its engine with the generated and its own plugins. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Test
    public void startRegistersThePluginsAndAnswersTheDartSide() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LeLeApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterEngine engine = activity.getFlutterEngine();
        assertTrue(engine.getPlugins().has(CldmapFlutterMapPlugin.class));

        // The engine state is the process's: other tests in this JVM may have started the engine.
        DartSide.Reply reply = new DartSide(engine).invokeMethod("cldmap_flutter_map_initsdk",
                "cldmap_flutter_map#services_inited", null, false);
        assertEquals(CldNaviManager.isNaviInited(), reply.result);
    }
}
