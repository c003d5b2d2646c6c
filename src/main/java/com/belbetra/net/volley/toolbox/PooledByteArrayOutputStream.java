/*
 * Byte output stream whose backing arrays are borrowed from, and returned to, a Volley
 * ByteArrayPool. writeChunk grows the buffer through ensureCapacity, and release gives it back. No
 * write may follow release, because the buffer is then null.
 */
package com.belbetra.net.volley.toolbox;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
	private final ByteArrayPool pool;
	public PooledByteArrayOutputStream(ByteArrayPool pool, int initialCapacity) {
		this.pool = pool;
		this.buf = pool.getBuf(Math.max(initialCapacity, 256));
	}

	/** Returns the buffer to the pool and closes the stream. */
	public void release() throws IOException {
		this.pool.returnBuf(this.buf);
		this.buf = null;
		super.close();
	}

	private void ensureCapacity(int minCapacity) {
		if (this.count + minCapacity <= this.buf.length)
			return;
		// For example, 200 bytes in a 256-byte buffer plus a 100-byte chunk requests getBuf(600).
		// The old buffer goes back to the pool after its bytes are copied.
		byte[] newbuf = this.pool.getBuf((this.count + minCapacity) * 2);
		System.arraycopy(this.buf, 0, newbuf, 0, this.count);
		this.pool.returnBuf(buf);
		this.buf = newbuf;
	}

	public synchronized void writeChunk(byte[] buffer, int offset, int len) {
		ensureCapacity(len);
		super.write(buffer, offset, len);
	}

}
