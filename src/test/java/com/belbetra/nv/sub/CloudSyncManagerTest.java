package com.belbetra.nv.sub;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The end of a cloud update (engine message 1036, data type 2048, param 32) reaches the callback
 * set on the sync manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CloudSyncManagerTest {

	@After
	public void clearCallback() {
		CloudSyncManager.getInstance().setSyncCallback(null);
	}

	@Test
	public void syncEndReachesTheCallback() {
		final AtomicInteger completions = new AtomicInteger();
		CloudSyncManager.getInstance().setSyncCallback(new SyncCallback() {
			@Override
			public void onSyncComplete() {
				completions.incrementAndGet();
			}
		});

		CloudMsgListener listener = new CloudMsgListener();
		if (listener.isNeedHandle(1036)) {
			listener.onMessageReceive(1036, 2048, 32);
		}

		assertEquals(1, completions.get());
	}
}
