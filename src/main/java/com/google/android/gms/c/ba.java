/*
 * Immutable option set for the public sign-in API: four booleans, two Strings and two Longs, fixed
 * at construction. The only builder shown, aux.do__2(), sets every value to false or null, and its
 * result is kept as the shared default do__2.
 */
package com.google.android.gms.c;

public final class ba implements com.google.android.gms.common.api.Api.ApiOptions.Optional
{

    public static final class aux
    {

        public ba do__2()
        {
            return new ba(false, false, null, false, null, false, null, null);
        }
    }


    public static final ba do__2 = (new aux()).do__2();
    private final boolean if_;
    private final boolean for_;
    private final String int_;
    private final boolean new_;
    private final boolean byte_;
    private final String try_;
    private final Long case_;
    private final Long char_;

    /**
     * Parameter order differs from field order: the fifth argument is the String try_ and the
     * sixth is the boolean byte_.
     */
    private ba(boolean if_, boolean for_, String int_, boolean new_, String try_, boolean byte_, Long case_, Long char_)
    {
        this.if_ = if_;
        this.for_ = for_;
        this.int_ = int_;
        this.new_ = new_;
        this.byte_ = byte_;
        this.try_ = try_;
        this.case_ = case_;
        this.char_ = char_;
    }

    /**
     * Getter names do not match field names: new_() returns try_, byte_() returns case_, case_()
     * returns char_, int_() returns new_, try_() returns byte_, do__2() returns if_, for_()
     * returns int_ and if_() returns for_.
     */
    public String new_()
    {
        return try_;
    }

    public Long byte_()
    {
        return case_;
    }

    public Long case_()
    {
        return char_;
    }

    public boolean int_()
    {
        return new_;
    }

    public boolean try_()
    {
        return byte_;
    }

    public boolean do__2()
    {
        return if_;
    }

    public String for_()
    {
        return int_;
    }

    public boolean if_()
    {
        return for_;
    }

}
