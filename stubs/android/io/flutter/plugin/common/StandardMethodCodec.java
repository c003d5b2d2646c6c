// Stand-in for the Flutter engine (not served): method calls and envelopes over StandardMessageCodec.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public final class StandardMethodCodec implements MethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec(StandardMessageCodec.INSTANCE);

    private final StandardMessageCodec messageCodec;

    public StandardMethodCodec(StandardMessageCodec messageCodec) {
        this.messageCodec = messageCodec;
    }

    @Override
    public ByteBuffer encodeMethodCall(MethodCall methodCall) {
        return messageCodec.encodeMessage(Arrays.asList(methodCall.method, methodCall.arguments));
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer methodCall) {
        List<?> parts = (List<?>) messageCodec.decodeMessage(methodCall);
        if (parts == null || parts.size() != 2 || !(parts.get(0) instanceof String)) {
            throw new IllegalArgumentException("Method call corrupted");
        }
        return new MethodCall((String) parts.get(0), parts.get(1));
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return messageCodec.encodeMessage(Arrays.asList(0, result));
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        return messageCodec.encodeMessage(Arrays.asList(1, errorCode, errorMessage, errorDetails));
    }

    @Override
    public Object decodeEnvelope(ByteBuffer envelope) {
        List<?> parts = (List<?>) messageCodec.decodeMessage(envelope);
        if (parts != null && parts.size() == 2 && Integer.valueOf(0).equals(parts.get(0))) {
            return parts.get(1);
        }
        if (parts != null && parts.size() == 4 && Integer.valueOf(1).equals(parts.get(0))) {
            throw new FlutterException((String) parts.get(1), (String) parts.get(2), parts.get(3));
        }
        throw new IllegalArgumentException("Envelope corrupted");
    }
}
