/*
 * Passes login and logout events on to an optional listener given at construction; when no
 * listener was given, each event is dropped.
 */
package com.belbetra.ols.env.decoup.bean;

public class CldKStatusMod {

    public interface ICldStatusListener {

        public void onLoginSuccess();

        public void onLoginOut();
    }

    private ICldStatusListener listener = null;

    public CldKStatusMod(ICldStatusListener listener) {
        this.listener = listener;
    }

    public void onLoginOut() {
        if (listener != null) {
            listener.onLoginOut();
        }
    }

    public void onLoginSuccess() {
        if (listener != null) {
            listener.onLoginSuccess();
        }
    }

    /**
     * Uses the runtime class, so a subclass reports its own fully qualified name rather than this
     * class's.
     */
    public String getModelName() {
        return this.getClass().getName();
    }

}
