/*
 * Abstract base for map overlay items holding the state that drawing and hit-testing read: world
 * position, the positive flag with positiveX and positiveY, a bounding rect, scale, z-order,
 * visibility, clickability, extra data and a bundle. It also holds optional listeners for draw
 * permission, drawing, click and long click. Nothing here is computed; every member only stores or
 * returns a value. The setters for position, click, visibility and z-index return this, so calls
 * chain, for example setVisible(true).setzIndex(3).
 */
package com.belbetra.nv.map.overlay;

import android.os.Bundle;

import com.belbetra.nv.map.overlay.listener.IOverlayDrawListener;
import com.belbetra.nv.map.overlay.listener.IOverlayOnClickListener;
import com.belbetra.nv.map.overlay.listener.IOverlayOnLongClickListener;

import hmi.packages.HPDefine;

public abstract class Overlay {

    /**
     * Defaults: positive false, visible and clickable true, scale 1.0 and zIndex 0.
     */
    private boolean                   positive    = false;

    private boolean                   visible     = true;                 //绘制开关
    private boolean                   canClick    = true;                 //点击

    /**
     * Position, bundle and rect start as fresh objects, so their getters return non-null until a
     * setter passes null.
     */
    private HPDefine.HPWPoint         position    = new HPDefine.HPWPoint();
    private float                     positiveX;
    private float                     positiveY;
    private Bundle                    bundle      = new Bundle();
    private HPDefine.HPIRect            rect        = new HPDefine.HPIRect();
    /**
     * Untyped extra payload; callers must cast it back to whatever type they stored.
     */
    private Object                    dataEx;
    private IOverlayDrawAllowListener drawAllowListener;
    private IOverlayDrawListener      drawListener;
    private IOverlayOnClickListener   clickListener;

    private IOverlayOnLongClickListener longClickListener;
    private float                     scal        = 1.0f;
    private int                       zIndex;

    public Overlay() {
        super();
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Object getDataEx() {
        return dataEx;
    }

    public IOverlayOnClickListener getOnClickListener() {
        return clickListener;
    }

    public IOverlayDrawAllowListener getOnDrawAllowListener() {
        return drawAllowListener;
    }

    public IOverlayDrawListener getOnDrawListener() {
        return drawListener;
    }

    public IOverlayOnLongClickListener getOnLongClickListener() {
        return longClickListener;
    }

    /**
     * @return the position
     */
    public HPDefine.HPWPoint getPosition() {
        // Returns the stored object itself, so changing the returned point moves this overlay.
        return position;
    }

    public float getPositiveX() {
        return positiveX;
    }

    public float getPositiveY() {
        return positiveY;
    }

    public HPDefine.HPIRect getRect() {
        return rect;
    }

    public float getScal() {
        return scal;
    }

    public int getzIndex() {
        return zIndex;
    }

    public boolean isCanClick() {
        return canClick;
    }

    public boolean isPositive() {
        return positive;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Overlay setCanClick(boolean click) {
        this.canClick = click;
        return this;
    }

    public void setDataEx(Object dataEx) {
        this.dataEx = dataEx;
    }

    public void setOnClickListener(IOverlayOnClickListener listener) {
        clickListener = listener;
    }

    public void setOnDrawAllowListener(IOverlayDrawAllowListener listener) {
        drawAllowListener = listener;
    }

    public void setOnDrawListener(IOverlayDrawListener listener) {
        drawListener = listener;
    }

    public void setOnLongClickListener(IOverlayOnLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * @param savEnemyPosition
     *            the position to set
     */
    public Overlay setPosition(HPDefine.HPWPoint savEnemyPosition) {
        // Keeps the caller's point object rather than a copy, so later changes to it move this
        // overlay as well.
        this.position = savEnemyPosition;
        return this;
    }

    public void setPositive(boolean positive) {
        this.positive = positive;
    }

    public void setPositiveX(float positiveX) {
        this.positiveX = positiveX;
    }

    public void setPositiveY(float positiveY) {
        this.positiveY = positiveY;
    }

    public void setRect(HPDefine.HPIRect rect) {
        this.rect = rect;
    }

    public void setScal(float scal) {
        this.scal = scal;
    }

    public Overlay setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public Overlay setzIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Draw-permission callback stored in drawAllowListener; it returns a boolean.
     */
    public interface IOverlayDrawAllowListener {
        public boolean isAllow();
    }

}
