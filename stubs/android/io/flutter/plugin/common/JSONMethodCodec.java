// Stand-in for the Flutter engine (not served): method calls {"method", "args"} and envelopes as
// JSON arrays ([result] or [code, message, details]).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONMethodCodec implements MethodCodec {
    public static final JSONMethodCodec INSTANCE = new JSONMethodCodec();

    @Override
    public ByteBuffer encodeMethodCall(MethodCall methodCall) {
        try {
            JSONObject call = new JSONObject();
            call.put("method", methodCall.method);
            call.put("args", methodCall.arguments == null ? JSONObject.NULL : JSONObject.wrap(methodCall.arguments));
            return JSONMessageCodec.INSTANCE.encodeMessage(call);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer message) {
        Object json = JSONMessageCodec.INSTANCE.decodeMessage(message);
        if (json instanceof JSONObject && ((JSONObject) json).opt("method") instanceof String) {
            JSONObject call = (JSONObject) json;
            Object args = call.opt("args");
            return new MethodCall(call.optString("method"), args == JSONObject.NULL ? null : args);
        }
        throw new IllegalArgumentException("Invalid method call: " + json);
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return JSONMessageCodec.INSTANCE.encodeMessage(JSONMessageCodec.array(result));
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        return JSONMessageCodec.INSTANCE.encodeMessage(JSONMessageCodec.array(errorCode, errorMessage, errorDetails));
    }

    @Override
    public Object decodeEnvelope(ByteBuffer envelope) {
        Object json = JSONMessageCodec.INSTANCE.decodeMessage(envelope);
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            if (array.length() == 1) {
                Object value = array.opt(0);
                return value == JSONObject.NULL ? null : value;
            }
            if (array.length() == 3) {
                Object details = array.opt(2);
                throw new FlutterException(array.optString(0), array.isNull(1) ? null : array.optString(1),
                        details == JSONObject.NULL ? null : details);
            }
        }
        throw new IllegalArgumentException("Invalid envelope: " + json);
    }
}
