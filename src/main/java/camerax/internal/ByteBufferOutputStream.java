/*
 * Adapts a ByteBuffer as an OutputStream. Bytes go in at the buffer's current position, which
 * advances with each write. A write that does not fit throws EOFException instead of growing the
 * buffer.
 */
package camerax.internal;

import java.io.EOFException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class ByteBufferOutputStream extends OutputStream {

    public final ByteBuffer buffer;

    public ByteBufferOutputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void write(int b) throws EOFException {
        if (!buffer.hasRemaining()) {
            throw new EOFException("Output ByteBuffer has no bytes remaining.");
        }
        this.buffer.put((byte) b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws EOFException {
        Objects.requireNonNull(b);
        if (off < 0 || off > b.length || len < 0 || (off + len) > b.length || (off + len) < 0) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }

        // Checked before any byte is put, so a write that is too long fails whole, leaving the
        // position unchanged rather than partly filling the buffer.
        if (buffer.remaining() < len) {
            throw new EOFException("Output ByteBuffer has insufficient bytes remaining.");
        }
        buffer.put(b, off, len);
    }
}
