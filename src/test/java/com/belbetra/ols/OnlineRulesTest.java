package com.belbetra.ols;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse;
import com.belbetra.ols.module.rti.CldSapKRtiParse;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.tools.MD5Util;
import com.belbetra.ols.tools.ZLibUtils;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsErrManager;
import com.belbetra.olsbase.CldOlsNetUtils;
import com.belbetra.olsbase.CldSapParser;
import com.belbetra.olsbase.parse.ProtBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.zip.CRC32;

import stubs.server.OnlineServer;

/**
 * The rules the online jobs rest on: request building and signing, reply and error codes, the
 * UMSA packet check, the request rate limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineRulesTest {

	@Test
	public void parametersAreSortedAndSigned() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("b", 2);
		map.put("a", "x y");
		String sign = MD5Util.MD5("{\"a\":\"x y\",\"b\":2}key");
		assertEquals("http://h/p?a=x+y&b=2&sign=" + sign, CldOlsNetUtils.getGetParms(map, "http://h/p", "key").url);
		assertEquals("http://h/p?a=x+y&b=2", CldOlsNetUtils.getGetParms(map, "http://h/p", null).url);
		assertEquals("http://h/p?a=x y&b=2", CldOlsNetUtils.getGetParmsNoEncode(map, "http://h/p", null).url);
		CldKReturn post = CldOlsNetUtils.getPostParms(map, "http://h/p", "key");
		assertEquals("http://h/p", post.url);
		assertEquals("{\"a\":\"x y\",\"b\":2,\"sign\":\"" + sign + "\"}", post.jsonPost);
	}

	@Test
	public void replyAndNetworkErrorCodes() {
		CldKReturn ret = new CldKReturn();
		CldSapParser.parseJson("{\"errcode\":402,\"errmsg\":\"key\"}", ProtBase.class, ret);
		assertEquals(402, ret.errCode);
		assertNull(CldSapParser.parseJson("not json", ProtBase.class, ret));
		assertEquals(10004, ret.errCode);
		CldOlsErrManager.handlerException(new TimeoutError(), ret);
		assertEquals(10002, ret.errCode);
		CldOlsErrManager.handlerException(new VolleyError(new TimeoutException()), ret);
		assertEquals(10002, ret.errCode);
		CldOlsErrManager.handlerException(new AuthFailureError(), ret);
		assertEquals(10006, ret.errCode);
		CldOlsErrManager.handlerException(new NoConnectionError(), ret);
		assertEquals(10003, ret.errCode);
	}

	@Test
	public void umsaHeaderIsCheckedWithCrc() {
		byte[] body = "traffic".getBytes();
		CldKReturn ret = new CldKReturn();
		assertArrayEquals(body, CldSapKRtiParse.covertUmsaData(OnlineServer.umsa(body), ret));
		assertEquals(0, ret.errCode);
		byte[] broken = OnlineServer.umsa(body);
		broken[broken.length - 1] ^= 1;
		assertNull(CldSapKRtiParse.covertUmsaData(broken, ret));
		assertEquals(10005, ret.errCode);
		assertNull(CldSapKRtiParse.covertUmsaData(OnlineServer.umsa(body, 107), ret));
		assertEquals(25002, ret.errCode);
	}

	@Test
	public void truncatedCompressedUmsaIsRefused() throws InterruptedException {
		byte[] plain = OnlineServer.umsa("traffic".getBytes());
		byte[] zipped = ZLibUtils.compress(Arrays.copyOfRange(plain, 64, plain.length));
		ByteBuffer packet = ByteBuffer.allocate(64 + zipped.length / 2).order(ByteOrder.LITTLE_ENDIAN);
		packet.put(plain, 0, 64).put(zipped, 0, zipped.length / 2);
		packet.putInt(4, packet.capacity()).putShort(8, (short) 1);
		CRC32 crc = new CRC32();
		crc.update(packet.array(), 64, packet.capacity() - 64);
		packet.putInt(12, (int) crc.getValue());
		final CldKReturn ret = new CldKReturn();
		final byte[][] out = { packet.array() };
		Thread parse = new Thread(new Runnable() {
			@Override
			public void run() {
				out[0] = CldSapKRtiParse.covertUmsaData(out[0], ret);
			}
		});
		parse.setDaemon(true);
		parse.start();
		parse.join(10000);
		assertFalse("still decompressing", parse.isAlive());
		assertNull(out[0]);
		assertEquals(10005, ret.errCode);
	}

	@Test
	public void searchParamCopyKeepsTheFilters() {
		CldKSearchAPI.CldOlsSearchParam param = new CldKSearchAPI.CldOlsSearchParam();
		param.keyword = "公园";
		ProtCommon.KVPair pair = new ProtCommon.KVPair();
		pair.key = "type";
		pair.value = "free";
		param.seltectItem = new ArrayList<ProtCommon.KVPair>();
		param.seltectItem.add(pair);
		param.menu = new ProtSearch.FilterMenu();
		CldKSearchAPI.CldOlsSearchParam copy = param.newInstance();
		assertEquals(param.seltectItem, copy.seltectItem);
		assertSame(param.menu, copy.menu);
	}

	@Test
	public void sameRequestTooOftenIsRefused() {
		OlsTestEnv.setUp();
		final String[] error = new String[1];
		String url = OnlineServer.baseUrl() + "kaccount_get_config.php?t=" + System.nanoTime();
		for (int i = 0; i < 32; i++) {
			CldHttpClient.get(url, new CldResponse.ICldResponse<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
				}

				@Override
				public void onErrorResponse(VolleyError e) {
					error[0] = e.getMessage();
				}

				@Override
				public void onGetReqKey(String key) {
				}
			});
		}
		assertEquals("request too often!", error[0]);
	}
}
