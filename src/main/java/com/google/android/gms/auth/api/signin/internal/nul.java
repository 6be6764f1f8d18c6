/*
 * Chains values into one hash: each call multiplies by do__2 (31), then adds.
 */
package com.google.android.gms.auth.api.signin.internal;

public class nul {
    static int do__2 = 31;
    private int if_;

    public nul() {
	if_ = 1;
    }

    public int do__2() {
	return if_;
    }

    public nul do__3(Object obj) {
	// From 1, do__3(null) gives 31; then do__4(true) gives 962.
	if_ = do__2 * if_ + (obj != null ? obj.hashCode() : 0);
	return this;
    }

    public nul do__4(boolean flag) {
	if_ = do__2 * if_ + (flag ? 1 : 0);
	return this;
    }
}
