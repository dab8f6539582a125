package com.alrebex.out.flowicon;

import android.content.res.Resources;

import com.alrebex.out.RXGameListener;
import com.alrebex.out.flowicon.interfaces.OnFlowIdelCallback;

import kotlin.Pair;

/**
 * Display options of a flow icon ad: size, position, drag, status bar and the listeners.
 */
public class FlowConfig {

    private OnFlowIdelCallback flowIdelCallback;
    private boolean dragEnable = true;
    private RXFlowIconEventListener flowEventListener;
    private RXGameListener gameListener;
    private boolean immersionStatusBar;
    private int width = (int) (60 * Resources.getSystem().getDisplayMetrics().density);
    private int height = width;
    private boolean customAbsoluteLocation;
    private Pair<Integer, Integer> absoluteLocation;
    private boolean customPercentLocation;
    private Pair<Integer, Integer> percentLocation;

    public OnFlowIdelCallback getFlowIdelCallback() {
        return flowIdelCallback;
    }

    public boolean getDragEnable() {
        return dragEnable;
    }

    public RXFlowIconEventListener getFlowEventListener() {
        return flowEventListener;
    }

    public RXGameListener getGameListener() {
        return gameListener;
    }

    public boolean getImmersionStatusBar() {
        return immersionStatusBar;
    }

    public void setImmersionStatusBar(boolean immersionStatusBar) {
        this.immersionStatusBar = immersionStatusBar;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean getCustomAbsoluteLocation() {
        return customAbsoluteLocation;
    }

    public void setCustomAbsoluteLocation(boolean customAbsoluteLocation) {
        this.customAbsoluteLocation = customAbsoluteLocation;
    }

    public Pair<Integer, Integer> getAbsoluteLocation() {
        return absoluteLocation;
    }

    public void setAbsoluteLocation(Pair<Integer, Integer> absoluteLocation) {
        this.absoluteLocation = absoluteLocation;
    }

    public boolean getCustomPercentLocation() {
        return customPercentLocation;
    }

    public Pair<Integer, Integer> getPercentLocation() {
        return percentLocation;
    }

    public void setPercentLocation(Pair<Integer, Integer> percentLocation) {
        this.percentLocation = percentLocation;
    }

    public static class Builder {

        private final FlowConfig config = new FlowConfig();

        public Builder setFlowIdelCallback(OnFlowIdelCallback callback) {
            config.flowIdelCallback = callback;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            config.dragEnable = dragEnable;
            return this;
        }

        public Builder setFlowEventListener(RXFlowIconEventListener listener) {
            config.flowEventListener = listener;
            return this;
        }

        public Builder setRXGameListener(RXGameListener listener) {
            config.gameListener = listener;
            return this;
        }

        public Builder setImmersionStatusBar(boolean immersionStatusBar) {
            config.immersionStatusBar = immersionStatusBar;
            return this;
        }

        public Builder setSize(int width, int height) {
            config.width = width;
            config.height = height;
            return this;
        }

        public Builder setLocation(int x, int y) {
            config.absoluteLocation = new Pair<>(x, y);
            config.customAbsoluteLocation = true;
            return this;
        }

        public Builder setPercentLocation(int x, int y) {
            config.percentLocation = new Pair<>(x, y);
            config.customPercentLocation = true;
            return this;
        }

        public FlowConfig build() {
            return config;
        }
    }
}
