package hmi.facades;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Voice clips played as the engine's voice listener plays them: buffer mode, one clip after the
 * other on the master track.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HWMediaPlayerTest {

	/** A WAV file: the 44-byte header with its data size, then size bytes of value. */
	private static File clip(String name, int size, byte value) throws IOException {
		byte[] wav = new byte[44 + size];
		wav[40] = (byte) size;
		wav[41] = (byte) (size >> 8);
		Arrays.fill(wav, 44, wav.length, value);
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		Files.write(file.toPath(), wav);
		return file;
	}

	@Test
	public void aClipAskedForWhileTheLastOneIsPaddedStillPlays() throws Exception {
		File first = clip("first.wav", 1000, (byte) 1);
		File second = clip("second.wav", 1000, (byte) 2);
		final byte[] padding = new byte[320];
		final CountDownLatch padded = new CountDownLatch(1);
		final CountDownLatch goOn = new CountDownLatch(1);
		// the first byte of each clip's chunk written to the track
		final BlockingQueue<Byte> played = new LinkedBlockingQueue<Byte>();
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
			if (data.length == padding.length) {
				padded.countDown();
				try {
					goOn.await(5, SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			} else {
				played.add(data[0]);
			}
		};
		ShadowAudioTrack.addAudioDataListener(listener);
		HWMediaPlayer player = new HWMediaPlayer();
		try {
			player.setPlayMemoryBuf(true);
			player.setDelayEmptyData(padding);
			player.play(first.getPath(), false);
			assertTrue(padded.await(5, SECONDS));
			assertEquals(Byte.valueOf((byte) 1), played.poll());

			// the next clip is asked for while the first one's padding is written
			player.play(second.getPath(), false);
			goOn.countDown();
			assertEquals(Byte.valueOf((byte) 2), played.poll(5, SECONDS));
		} finally {
			goOn.countDown();
			player.release();
			ShadowAudioTrack.removeAudioDataListener(listener);
		}
	}
}
