/*
 * Holds the mutable state for one key: several strings, many longs, one boolean and a bundle index
 * that can be set or advanced. Every method, the constructor included, first calls return_() on
 * the af object. Each setter compares the new value with the stored one, numbers with != and
 * strings with au.for__3. It ORs that result into the dirty flag while_, which stays set until
 * do__2() clears it. Getter, setter and field names often do not match one another.
 */
package com.google.android.gms.signin;

import android.text.TextUtils;

class d {

    private boolean break_;
    private long byte_;
    private long case_;
    private long catch_;
    private long char_;
    private long class_;
    private long const_;
    private long double_;
    private String else_;
    private long final_;
    private long float_;
    private String for_;
    private long goto_;
    private long import_;
    private String int_;
    private String long_;
    private String new_;
    private long short_;
    private long super_;
    private long this_;
    private String throw_;
    private String try_;
    private long void_;
    // Set by any setter whose value differs from the stored one
    private boolean while_;
    private final af do__2;
    /**
     * Key fixed at construction, returned by if_() and included in the bundle index overflow log.
     */
    private final String if_;

    d(af context, String key) {
        com.google.android.gms.common.internal.nul.do__3(context);
        com.google.android.gms.common.internal.nul.do__5(key);
        this.do__2 = context;
        this.if_ = key;
        this.do__2.return_();
    }

    /**
     * Reads the bundle index in byte_, which try__2 sets and const_ advances.
     */
    public long break_() {
        this.do__2.return_();
        return this.byte_;
    }

    public void break__2(long value) {
        this.do__2.return_();
        boolean valueChanged = this.catch_ != value;
        // The OR keeps the flag set once any earlier setter changed a value, so writing back the
        // same value never clears it.
        this.while_ = valueChanged | this.while_;
        this.catch_ = value;
    }

    /**
     * Reads case_, written by do__3.
     */
    public long byte_() {
        this.do__2.return_();
        return this.case_;
    }

    public void byte__2(long value) {
        this.do__2.return_();
        boolean valueChanged = this.double_ != value;
        this.while_ = valueChanged | this.while_;
        this.double_ = value;
    }

    /**
     * Stores into throw_, which double_() reads and import_() reads and then clears.
     */
    public void byte__3(String appId) {
        this.do__2.return_();
        boolean appIdChanged = !au.for__3(this.throw_, appId);
        this.while_ = appIdChanged | this.while_;
        this.throw_ = appId;
    }

    /**
     * Reads char_, written by if__2.
     */
    public long case_() {
        this.do__2.return_();
        return this.char_;
    }

    public void case__2(long value) {
        this.do__2.return_();
        boolean valueChanged = this.import_ != value;
        this.while_ = valueChanged | this.while_;
        this.import_ = value;
    }

    /**
     * Reads double_, written by byte__2.
     */
    public long catch_() {
        this.do__2.return_();
        return this.double_;
    }

    /**
     * Reads else_, written by new__3.
     */
    public String char_() {
        this.do__2.return_();
        return this.else_;
    }

    public void char__2(long value) {
        this.do__2.return_();
        boolean valueChanged = this.class_ != value;
        this.while_ = valueChanged | this.while_;
        this.class_ = value;
    }

    /**
     * Reads import_, written by case__2.
     */
    public long class_() {
        this.do__2.return_();
        return this.import_;
    }

    /**
     * Advances the bundle index by one and always marks the record dirty. Example: from 2147483647
     * the next value 2147483648 exceeds the limit, so an overflow message carrying the key passed
     * through y.do__3 is logged and the index becomes 0.
     */
    public void const_() {
        this.do__2.return_();
        long newBundleIndex = this.byte_ + 1;

        // Wraps back to 0 once the index would pass Integer.MAX_VALUE
        if (newBundleIndex > 2147483647L) {
            this.do__2.try_().import_().do__3("Bundle index overflow. appId", y.do__3(this.if_));
            newBundleIndex = 0;
        }

        this.while_ = true;
        this.byte_ = newBundleIndex;
    }

    /**
     * Clears only the dirty flag and leaves stored values untouched.
     */
    public void do__2() {
        this.do__2.return_();
        this.while_ = false;
    }

    public void do__3(long value) {
        this.do__2.return_();
        boolean valueChanged = this.case_ != value;
        this.while_ = valueChanged | this.while_;
        this.case_ = value;
    }

    public void do__4(String value) {
        this.do__2.return_();
        boolean valueChanged = !au.for__3(this.for_, value);
        this.while_ = valueChanged | this.while_;
        this.for_ = value;
    }

    /**
     * Stores into break_, which void__2() reads.
     */
    public void do__5(boolean flag) {
        this.do__2.return_();
        boolean flagChanged = this.break_ != flag;
        this.while_ = flagChanged | this.while_;
        this.break_ = flag;
    }

    public String double_() {
        this.do__2.return_();
        return this.throw_;
    }

    /**
     * Reads goto_, written by for__2.
     */
    public long else_() {
        this.do__2.return_();
        return this.goto_;
    }

    public void else__2(long value) {
        this.do__2.return_();
        boolean valueChanged = this.const_ != value;
        this.while_ = valueChanged | this.while_;
        this.const_ = value;
    }

    /**
     * Reads class_, written by char__2.
     */
    public long final_() {
        this.do__2.return_();
        return this.class_;
    }

    /**
     * Reads const_, written by else__2.
     */
    public long float_() {
        this.do__2.return_();
        return this.const_;
    }

    public String for_() {
        this.do__2.return_();
        return this.for_;
    }

    public void for__2(long value) {
        this.do__2.return_();
        boolean valueChanged = this.goto_ != value;
        this.while_ = valueChanged | this.while_;
        this.goto_ = value;
    }

    public void for__3(String value) {
        this.do__2.return_();
        boolean valueChanged = !au.for__3(this.new_, value);
        this.while_ = valueChanged | this.while_;
        this.new_ = value;
    }

    /**
     * Reads long_, written by try__3.
     */
    public String goto_() {
        this.do__2.return_();
        return this.long_;
    }

    public void goto__2(long value) {
        this.do__2.return_();
        boolean valueChanged = this.final_ != value;
        this.while_ = valueChanged | this.while_;
        this.final_ = value;
    }

    /**
     * Returns the key given to the constructor, which has no setter.
     */
    public String if_() {
        this.do__2.return_();
        return this.if_;
    }

    public void if__2(long value) {
        this.do__2.return_();
        boolean valueChanged = this.char_ != value;
        this.while_ = valueChanged | this.while_;
        this.char_ = value;
    }

    public void if__3(String appName) {
        this.do__2.return_();
        // Empty input is stored as null, so while null is stored, setting "" compares as null and
        // the record is not marked dirty by that difference.
        if (TextUtils.isEmpty(appName)) {
            appName = null;
        }
        boolean changedAppName = !au.for__3(this.int_, appName);
        this.while_ = changedAppName | this.while_;
        this.int_ = appName;
    }

    // Returns the stored value and clears it
    public String import_() {
        this.do__2.return_();
        // Clearing goes through byte__3, so it updates the dirty flag the same way any other
        // setter does.
        String tempAppId = this.throw_;
        byte__3(null);
        return tempAppId;
    }

    public String int_() {
        this.do__2.return_();
        return this.int_;
    }

    public void int__2(long value) {
        this.do__2.return_();
        boolean valueChanged = this.this_ != value;
        this.while_ = valueChanged | this.while_;
        this.this_ = value;
    }

    public void int__3(String value) {
        this.do__2.return_();
        boolean valueChanged = !au.for__3(this.try_, value);
        this.while_ = valueChanged | this.while_;
        this.try_ = value;
    }

    /**
     * Reads this_, written by int__2.
     */
    public long long_() {
        this.do__2.return_();
        return this.this_;
    }

    public void long__2(long value) {
        this.do__2.return_();
        boolean valueChanged = this.float_ != value;
        this.while_ = valueChanged | this.while_;
        this.float_ = value;
    }

    /**
     * Reads catch_, written by break__2.
     */
    public long native_() {
        this.do__2.return_();
        return this.catch_;
    }

    public String new_() {
        this.do__2.return_();
        return this.new_;
    }

    public void new__2(long value) {
        this.do__2.return_();
        boolean valueChanged = this.void_ != value;
        this.while_ = valueChanged | this.while_;
        this.void_ = value;
    }

    public void new__3(String value) {
        this.do__2.return_();
        boolean valueChanged = !au.for__3(this.else_, value);
        this.while_ = valueChanged | this.while_;
        this.else_ = value;
    }

    /**
     * Reads final_, written by goto__2.
     */
    public long short_() {
        this.do__2.return_();
        return this.final_;
    }

    /**
     * Reads float_, written by long__2.
     */
    public long super_() {
        this.do__2.return_();
        return this.float_;
    }

    /**
     * Reads void_, written by new__2.
     */
    public long this_() {
        this.do__2.return_();
        return this.void_;
    }

    public void this__2(long value) {
        this.do__2.return_();
        boolean valueChanged = this.super_ != value;
        this.while_ = valueChanged | this.while_;
        this.super_ = value;
    }

    /**
     * Reads super_, written by this__2.
     */
    public long throw_() {
        this.do__2.return_();
        return this.super_;
    }

    public String try_() {
        this.do__2.return_();
        return this.try_;
    }

    /**
     * Sets the bundle index directly, checking first that the argument is non-negative. The record
     * is marked dirty only when the index changes, so setting 5 over a stored 5 leaves while_ as
     * it was.
     */
    public void try__2(long newBundleIndex) {
        com.google.android.gms.common.internal.nul.if__2(newBundleIndex >= 0L);
        this.do__2.return_();
        while_ |= (this.byte_ != newBundleIndex);
        this.byte_ = newBundleIndex;
    }

    public void try__3(String value) {
        this.do__2.return_();
        boolean valueChanged = !au.for__3(this.long_, value);
        this.while_ = valueChanged | this.while_;
        this.long_ = value;
    }

    public void void_(long value) {
        this.do__2.return_();
        boolean valueChanged = this.short_ != value;
        this.while_ = valueChanged | this.while_;
        this.short_ = value;
    }

    /**
     * Reads break_, written by do__5.
     */
    public boolean void__2() {
        this.do__2.return_();
        return this.break_;
    }

    /**
     * Reads short_, written by void_, and does not read the dirty flag despite the method's name.
     */
    public long while_() {
        this.do__2.return_();
        return this.short_;
    }

}
