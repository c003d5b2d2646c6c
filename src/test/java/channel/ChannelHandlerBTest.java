package channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.synenix.flutter_lele.MainActivity;
import com.synenix.flutter_lele.R;

import cn.passguard.PassGuardEdit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.platform.PlatformView;
import stubs.dart.DartSide;

/**
 * The platform views ChannelHandlerB registers, created from the Dart side in MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelHandlerBTest {
    private MainActivity activity;
    private DartSide dart;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new DartSide(activity.getFlutterEngine());
    }

    private List<Object> messages(String channel) {
        List<Object> list = new ArrayList<>();
        for (DartSide.Received r : dart.received) {
            if (r.channel.equals(channel)) {
                list.add(r.value);
            }
        }
        return list;
    }

    private PlatformView create(String viewType, int id, Object args) {
        assertEquals(id, dart.createView(viewType, id, args).result);
        return activity.getFlutterEngine().getPlatformViewsController().getPlatformViewById(id);
    }

    @Test
    public void unionPayViewSendsTheDigestOnEachDigitAndTheCipherOnRequest() throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("channelId", "7");
        View view = create("flutter_unionpay", 1, args).getView();
        PassGuardEdit edit = view.findViewById(R.id.passguardedit1);
        String channel = "flutter_lele_messageEvent_unionPay_7";

        edit.append("1234567");
        List<Object> sent = messages(channel);
        Map<?, ?> last = (Map<?, ?>) sent.get(sent.size() - 1);
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("123456".getBytes())));
        assertEquals("", last.get("password"));
        assertEquals(md5, last.get("md5password"));
        assertEquals("6", last.get("passwordLength"));

        Map<String, Object> factor = new HashMap<>();
        factor.put("randomFactor", "f1");
        dart.sendMessage(channel, factor, false);
        String cipher1 = (String) ((Map<?, ?>) messages(channel).get(messages(channel).size() - 1)).get("password");
        factor.put("randomFactor", "f2");
        dart.sendMessage(channel, factor, false);
        String cipher2 = (String) ((Map<?, ?>) messages(channel).get(messages(channel).size() - 1)).get("password");
        assertTrue(cipher1.length() > 0);
        assertNotEquals(cipher1, cipher2);
    }
}
