package hmi.packages;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * The engine's timers share one timer thread: one timer whose callback fails must not stop the
 * others.
 */
public class HPTimerFactoryTest {

	@After
	public void tearDown() {
		HPTimerFactory.destory();
	}

	@Test
	public void aFailingCallbackLeavesTheOtherTimersRunning() throws Exception {
		final CountDownLatch failed = new CountDownLatch(1);
		HPTimerFactory.setTimer(1, 1, 10, new HPTimerFactory.HPOnTimerProcListener() {
			public int onTimerProc(long threadId, int msgId, int timerId, int elapse) {
				failed.countDown();
				throw new IllegalStateException("callback failed");
			}
		});
		assertTrue(failed.await(5, TimeUnit.SECONDS));

		final CountDownLatch ticks = new CountDownLatch(3);
		HPTimerFactory.setTimer(1, 2, 10, new HPTimerFactory.HPOnTimerProcListener() {
			public int onTimerProc(long threadId, int msgId, int timerId, int elapse) {
				ticks.countDown();
				return 0;
			}
		});
		assertTrue(ticks.await(5, TimeUnit.SECONDS));
	}
}
