/*
 * Callbacks a transfer reports through: connecting, progress with byte counts and rate, then
 * success, failure or cancellation.
 */
package com.belbetra.net;

public interface TransferListener {
    void onCancel();

    void onConnecting(boolean connected, String info);

    void onFailure(String reason);

    void onSuccess(long received, long total);

    void updateProgress(long received, long total, long rate);
}
