/*
 * Base for components that register with a MeasurementContext when built and must be initialized
 * exactly once: initialize() runs the subclass hook, notifies the context, then marks the
 * component ready.
 */
package com.google.android.gms.signin;

abstract class BaseComponent extends ComponentDelegate {
    private boolean initialized;

    BaseComponent(MeasurementContext measurementContext) {
        super(measurementContext);
        // Lets the context keep track of this component.
        measurementContext.registerComponent(this);
    }

    protected abstract void onInitialize();

    boolean isInitialized() {
        return this.initialized;
    }

    protected void checkInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        onInitialize();
        // The context is notified and the flag set only after the hook returns, so if onInitialize
        // throws, neither happens and the component stays uninitialized.
        this.measurementContext.onComponentInitialized();
        this.initialized = true;
    }
}
