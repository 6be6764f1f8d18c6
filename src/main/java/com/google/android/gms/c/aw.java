/*
 * Three message classes nested in one interface. Each holds optional fields and has a reset
 * method, a tag-switch reader (do__8, also reached through if_), a field-by-field writer (do__4),
 * a for_() total, and hashCode and equals over the same fields plus the inherited extends_. aux
 * holds a String and two Booleans, nul holds two Strings, and con holds a Long, a String, an
 * Integer and arrays of nul, aux and av.aux, so con nests the other two. Reader, writer and for_()
 * use the same field numbers and the same null tests, so the total counts exactly the fields that
 * do__4 writes. Each constructor runs its reset, so a new instance starts with null scalars and,
 * in con, shared empty arrays.
 */
package com.google.android.gms.c;

public interface aw
{
    /**
     * Fields do__2, if_ and for_ are field numbers 1, 2 and 3 in do__4, for_() and do__8; null
     * means the field is absent and is neither counted nor written.
     */
    public static final class aux extends bt<aux>
    {

        /**
         * Shared zero-length array handed out by do__7; it is volatile so that double-checked lazy
         * creation makes the finished array visible to every thread.
         */
        private static volatile aux[] int_;
        public String do__2;
        public Boolean if_;
        public Boolean for_;

        /**
         * Double-checked locking: the unlocked null test keeps later calls lock-free, and the
         * second test under bx.for_ stops two threads that both saw null from each creating an
         * array, so all callers get the same zero-length instance.
         */
        public static aux[] do__7()
        {
            if(int_ == null)
            {
                synchronized(bx.for_)
                {
                    if(int_ == null)
                        int_ = new aux[0];
                }
            }
            return int_;
        }

        /**
         * Clears every field, including the inherited extends_ and finally_, and returns this so
         * calls can be chained; the constructor calls it to set the starting state.
         */
        public aux if__2()
        {
            do__2 = null;
            if_ = null;
            for_ = null;
            extends_ = null;
            finally_ = -1;
            return this;
        }

        @Override
        public int hashCode()
        {
            int extensionsHash = 0;
            int firstHash;
            int secondHash;
            int thirdHash;
            int result;
            // Seed is 31 * (class-name hash + 527), where 527 is 17 * 31, so instances of
            // different classes with equal fields still tend to hash apart.
            int classHash = 31 * (getClass().getName().hashCode() + 527);
            if(do__2 == null)
                firstHash = 0;
            else
                firstHash = do__2.hashCode();
            // Each field folds in as result = 31 * (previous + fieldHash), with null counting as
            // 0; with do__2 null, result here is 31 * classHash.
            result = 31 * (firstHash + classHash);
            if(if_ == null)
                secondHash = 0;
            else
                secondHash = if_.hashCode();
            result = 31 * (result + secondHash);
            if(for_ == null)
                thirdHash = 0;
            else
                thirdHash = for_.hashCode();
            result = 31 * (result + thirdHash);
            // extends_ adds to the hash only when it is non-null and its if__2() returns false,
            // which matches equals: there, a null extends_ and one whose if__2() is true count as
            // the same.
            if(extends_ != null && !extends_.if__2())
                extensionsHash = extends_.hashCode();
            return result + extensionsHash;
        }

        @Override
        protected int for_()
        {
            // Starts from super.for_() and adds one term per non-null field, using the same field
            // numbers and null tests as do__4.
            int i = super.for_();
            if(do__2 != null)
                i += bs.if__6(1, do__2);
            if(if_ != null)
                i += bs.if__7(2, if_.booleanValue());
            if(for_ != null)
                i += bs.if__7(3, for_.booleanValue());
            return i;
        }

        @Override
        public boolean equals(Object obj)
        {
            if(obj == this)
                return true;
            if(!(obj instanceof aux))
                return false;
            aux other = (aux)obj;
            boolean firstEqual;
            // Fields are compared in declaration order and the method stops at the first mismatch;
            // two nulls count as equal, a null on only one side does not.
            if(do__2 == null)
                firstEqual = other.do__2 == null;
            else
                firstEqual = do__2.equals(other.do__2);
            if(firstEqual)
            {
                boolean secondEqual;
                if(if_ == null)
                    secondEqual = other.if_ == null;
                else
                    secondEqual = if_.equals(other.if_);
                if(secondEqual)
                {
                    boolean thirdEqual;
                    if(for_ == null)
                        thirdEqual = other.for_ == null;
                    else
                        thirdEqual = for_.equals(other.for_);
                    if(thirdEqual)
                        if(extends_ == null || extends_.if__2())
                            return other.extends_ == null || other.extends_.if__2();
                        else
                            return extends_.equals(other.extends_);
                }
            }
            return false;
        }

        public aux do__8(br input)
        {
            // Tag values follow the protocol buffer rule of field number * 8 + wire type: 10 is
            // field 1 length-delimited, 16 is field 2 varint and 24 is field 3 varint.
            do
            {
                int tag = input.do__4();
                switch(tag)
                {
                default:
                    // An unrecognised tag goes to super.do__6. If that returns true, reading
                    // continues; otherwise control drops into case 0 and parsing ends.
                    if(super.do__6(input, tag))
                        break;
                    // fall through

                case 0:
                    // Tag 0 ends the loop and returns this with whatever was read so far; a
                    // repeated tag for a field already set overwrites the earlier value.
                    return this;

                case 10:
                    do__2 = input.char_();
                    break;

                case 16:
                    if_ = Boolean.valueOf(input.case_());
                    break;

                case 24:
                    for_ = Boolean.valueOf(input.case_());
                    break;
                }
            } while(true);
        }

        @Override
        public bz if_(br input)
        {
            // Bridges the inherited if_ to do__8 and returns the same instance, typed as bz.
            return do__8(input);
        }

        @Override
        public void do__4(bs output)
            throws bs.aux
        {
            // Writes only the non-null fields, in field-number order, and calls super.do__4 last
            // so inherited output follows them.
            if(do__2 != null)
                output.do__18(1, do__2);
            if(if_ != null)
                output.do__19(2, if_.booleanValue());
            if(for_ != null)
                output.do__19(3, for_.booleanValue());
            super.do__4(output);
        }

        public aux()
        {
            if__2();
        }
    }

    /**
     * Same pattern as aux, with two String fields numbered 1 and 2 (tags 10 and 18, both
     * length-delimited); con keeps arrays of these as field 4.
     */
    public static final class nul extends bt<nul>
    {

        private static volatile nul[] for_;
        public String do__2;
        public String if_;

        /**
         * Lazily creates one shared zero-length array, as aux.do__7 does; con.do__7 uses it as the
         * empty value for int_.
         */
        public static nul[] do__7()
        {
            if(for_ == null)
            {
                synchronized(bx.for_)
                {
                    if(for_ == null)
                        for_ = new nul[0];
                }
            }
            return for_;
        }

        public nul if__2()
        {
            do__2 = null;
            if_ = null;
            extends_ = null;
            finally_ = -1;
            return this;
        }

        @Override
        public int hashCode()
        {
            int extensionsHash = 0;
            int firstHash;
            int secondHash;
            int result;
            // Seed and folding are the same as in aux; with both fields null, the result is 31 *
            // 31 * classHash plus any extension hash.
            int classHash = 31 * (getClass().getName().hashCode() + 527);
            if(do__2 == null)
                firstHash = 0;
            else
                firstHash = do__2.hashCode();
            result = 31 * (firstHash + classHash);
            if(if_ == null)
                secondHash = 0;
            else
                secondHash = if_.hashCode();
            result = 31 * (result + secondHash);
            if(extends_ != null && !extends_.if__2())
                extensionsHash = extends_.hashCode();
            return result + extensionsHash;
        }

        @Override
        protected int for_()
        {
            int i = super.for_();
            if(do__2 != null)
                i += bs.if__6(1, do__2);
            if(if_ != null)
                i += bs.if__6(2, if_);
            return i;
        }

        @Override
        public boolean equals(Object obj)
        {
            if(obj == this)
                return true;
            if(!(obj instanceof nul))
                return false;
            nul other = (nul)obj;
            boolean firstEqual;
            if(do__2 == null)
                firstEqual = other.do__2 == null;
            else
                firstEqual = do__2.equals(other.do__2);
            if(firstEqual)
            {
                boolean secondEqual;
                if(if_ == null)
                    secondEqual = other.if_ == null;
                else
                    secondEqual = if_.equals(other.if_);
                if(secondEqual)
                    if(extends_ == null || extends_.if__2())
                        return other.extends_ == null || other.extends_.if__2();
                    else
                        return extends_.equals(other.extends_);
            }
            return false;
        }

        public nul do__8(br input)
        {
            do
            {
                int tag = input.do__4();
                switch(tag)
                {
                default:
                    if(super.do__6(input, tag))
                        break;
                    // fall through

                case 0:
                    return this;

                case 10:
                    do__2 = input.char_();
                    break;

                // Tag 18 is field 2 with wire type 2, matching do__18(2, if_) in do__4.
                case 18:
                    if_ = input.char_();
                    break;
                }
            } while(true);
        }

        @Override
        public bz if_(br input)
        {
            return do__8(input);
        }

        @Override
        public void do__4(bs output)
            throws bs.aux
        {
            if(do__2 != null)
                output.do__18(1, do__2);
            if(if_ != null)
                output.do__18(2, if_);
            super.do__4(output);
        }

        public nul()
        {
            if__2();
        }
    }

    /**
     * Parent message with scalars do__2 (field 1, Long), if_ (2, String) and for_ (3, Integer) and
     * repeated fields int_ (4, nul), new_ (5, aux) and try_ (6, av.aux).
     */
    public static final class con extends bt<con>
    {

        public Integer for_;
        public av.aux try_[];
        public String if_;
        public nul int_[];
        public aux new_[];
        public Long do__2;

        @Override
        public int hashCode()
        {
            int extensionsHash = 0;
            int fieldHash;
            // Scalars fold in the order do__2, if_, for_, followed by the three arrays, whose
            // hashes come from bx.do__3 and fold like scalars.
            int result = 31 * (getClass().getName().hashCode() + 527);
            if(do__2 == null)
                fieldHash = 0;
            else
                fieldHash = do__2.hashCode();
            result = 31 * (fieldHash + result);
            if(if_ == null)
                fieldHash = 0;
            else
                fieldHash = if_.hashCode();
            result = 31 * (fieldHash + result);
            if(for_ == null)
                fieldHash = 0;
            else
                fieldHash = for_.hashCode();
            result = 31 * (result + fieldHash);
            result = 31 * (result + bx.do__3(int_));
            result = 31 * (result + bx.do__3(new_));
            result = 31 * (result + bx.do__3(try_));
            if(extends_ != null && !extends_.if__2())
                extensionsHash = extends_.hashCode();
            return result + extensionsHash;
        }

        @Override
        protected int for_()
        {
            int i = super.for_();
            if(do__2 != null)
                i += bs.for_(1, do__2.longValue());
            if(if_ != null)
                i += bs.if__6(2, if_);
            if(for_ != null)
                i += bs.if__4(3, for_.intValue());
            // Each non-null element of each array adds its own term under its field number; do__4
            // skips null elements the same way, so the count and the output agree.
            if(int_ != null && int_.length > 0)
            {
                for(int j = 0; j < int_.length; j++)
                {
                    nul element = int_[j];
                    if(element != null)
                        i += bs.for__2(4, element);
                }

            }
            if(new_ != null && new_.length > 0)
            {
                for(int k = 0; k < new_.length; k++)
                {
                    aux element = new_[k];
                    if(element != null)
                        i += bs.for__2(5, element);
                }

            }
            if(try_ != null && try_.length > 0)
            {
                for(int l = 0; l < try_.length; l++)
                {
                    av.aux element = try_[l];
                    if(element != null)
                        i += bs.for__2(6, element);
                }

            }
            return i;
        }

        @Override
        public boolean equals(Object obj)
        {
            // result is set back to false on every path except identity and full equality, so only
            // those two cases return true.
            boolean result = true;
            if(obj == this)
            {
                result = true;
            } else
            {
                boolean sameType = obj instanceof con;
                result = false;
                if(sameType)
                {
                    con other = (con)obj;
                    boolean firstEqual;
                    boolean restEqual;
                    if(do__2 == null)
                        firstEqual = other.do__2 == null;
                    else
                        firstEqual = do__2.equals(other.do__2);
                    if(firstEqual)
                    {
                        boolean secondEqual;
                        if(if_ == null)
                            secondEqual = other.if_ == null;
                        else
                            secondEqual = if_.equals(other.if_);
                        if(secondEqual)
                        {
                            boolean thirdEqual;
                            if(for_ == null)
                                thirdEqual = other.for_ == null;
                            else
                                thirdEqual = for_.equals(other.for_);
                            // Arrays are compared through bx.do__6 only after all three scalars
                            // match; extension comparison follows the same rule as in aux.
                            if(thirdEqual && bx.do__6(int_, other.int_) && bx.do__6(new_, other.new_) && bx.do__6(try_, other.try_))
                                if(extends_ == null || extends_.if__2())
                                    restEqual = other.extends_ == null || other.extends_.if__2();
                                else
                                    restEqual = extends_.equals(other.extends_);
                            else
                                restEqual = false;
                            if(restEqual)
                                return true;
                        }
                    }
                    result = false;
                }
            }
            return result;
        }

        @Override
        public bz if_(br input)
        {
            return do__8(input);
        }

        public con do__8(br input)
        {
            do
            {
                // Tag 8 is field 1 varint (Long), 18 is field 2 string and 24 is field 3 varint
                // (Integer); 34, 42 and 50 are fields 4 to 6, all length-delimited nested
                // messages.
                int tag = input.do__4();
                switch(tag)
                {
                default:
                    if(super.do__6(input, tag))
                        break;
                    // fall through

                case 0:
                    return this;

                case 8:
                    do__2 = Long.valueOf(input.try_());
                    break;

                case 18:
                    if_ = input.char_();
                    break;

                case 24:
                    for_ = Integer.valueOf(input.byte_());
                    break;

                case 34:
                    // Appends to int_ instead of replacing it: the new array has room for the old
                    // elements plus firstCount new ones, the old elements are copied to the front,
                    // and new nul objects fill the rest.
                    int firstCount = cc.do__4(input, 34);
                    int firstLength;
                    nul firstArray[];
                    int firstIndex;
                    int secondCount;
                    aux secondArray[];
                    int secondIndex;
                    int thirdCount;
                    av.aux thirdArray[];
                    int thirdLength;
                    int thirdIndex;
                    if(int_ == null)
                        firstLength = 0;
                    else
                        firstLength = int_.length;
                    firstArray = new nul[firstCount + firstLength];
                    if(firstLength != 0)
                        System.arraycopy(int_, 0, firstArray, 0, firstLength);
                    firstIndex = firstLength;
                    // The loop fills every new slot but the last and reads the next tag after each
                    // one; the last slot is read after the loop with no tag read, so the outer
                    // loop's own read gets the next tag. With 2 existing elements and firstCount
                    // 3, slots 2 and 3 are read in the loop and slot 4 after it. The step after
                    // the loop writes one slot, so it assumes firstCount is at least 1.
                    for(; firstIndex < -1 + firstArray.length; firstIndex++)
                    {
                        firstArray[firstIndex] = new nul();
                        input.do__6(firstArray[firstIndex]);
                        input.do__4();
                    }

                    firstArray[firstIndex] = new nul();
                    input.do__6(firstArray[firstIndex]);
                    // A new array is always assigned, so the shared empty array from nul.do__7 is
                    // never written into.
                    int_ = firstArray;
                    break;

                case 42:
                    // Same append-and-read pattern as field 4, for aux elements under tag 42.
                    secondCount = cc.do__4(input, 42);
                    int secondLength;
                    if(new_ == null)
                        secondLength = 0;
                    else
                        secondLength = new_.length;
                    secondArray = new aux[secondCount + secondLength];
                    if(secondLength != 0)
                        System.arraycopy(new_, 0, secondArray, 0, secondLength);
                    secondIndex = secondLength;
                    for(; secondIndex < -1 + secondArray.length; secondIndex++)
                    {
                        secondArray[secondIndex] = new aux();
                        input.do__6(secondArray[secondIndex]);
                        input.do__4();
                    }

                    secondArray[secondIndex] = new aux();
                    input.do__6(secondArray[secondIndex]);
                    new_ = secondArray;
                    break;

                case 50:
                    // Same append-and-read pattern for av.aux elements under tag 50.
                    thirdCount = cc.do__4(input, 50);
                    if(try_ == null)
                        thirdLength = 0;
                    else
                        thirdLength = try_.length;
                    thirdArray = new av.aux[thirdCount + thirdLength];
                    if(thirdLength != 0)
                        System.arraycopy(try_, 0, thirdArray, 0, thirdLength);
                    thirdIndex = thirdLength;
                    for(; thirdIndex < -1 + thirdArray.length; thirdIndex++)
                    {
                        thirdArray[thirdIndex] = new av.aux();
                        input.do__6(thirdArray[thirdIndex]);
                        input.do__4();
                    }

                    thirdArray[thirdIndex] = new av.aux();
                    input.do__6(thirdArray[thirdIndex]);
                    try_ = thirdArray;
                    break;
                }
            } while(true);
        }

        @Override
        public void do__4(bs output)
            throws bs.aux
        {
            // Writes the scalars, then each non-null element of the three arrays in field order 4
            // to 6, and calls super.do__4 last.
            if(do__2 != null)
                output.if__11(1, do__2.longValue());
            if(if_ != null)
                output.do__18(2, if_);
            if(for_ != null)
                output.do__15(3, for_.intValue());
            if(int_ != null && int_.length > 0)
            {
                for(int i = 0; i < int_.length; i++)
                {
                    nul element = int_[i];
                    if(element != null)
                        output.do__17(4, element);
                }

            }
            if(new_ != null && new_.length > 0)
            {
                for(int j = 0; j < new_.length; j++)
                {
                    aux element = new_[j];
                    if(element != null)
                        output.do__17(5, element);
                }

            }
            if(try_ != null && try_.length > 0)
            {
                for(int k = 0; k < try_.length; k++)
                {
                    av.aux element = try_[k];
                    if(element != null)
                        output.do__17(6, element);
                }

            }
            super.do__4(output);
        }

        public con()
        {
            do__7();
        }

        /**
         * Clears the scalars to null but sets the arrays to each element class's shared
         * zero-length array, so a fresh con has empty repeated fields rather than null ones.
         */
        public con do__7()
        {
            do__2 = null;
            if_ = null;
            for_ = null;
            int_ = nul.do__7();
            new_ = aux.do__7();
            try_ = av.aux.do__7();
            extends_ = null;
            finally_ = -1;
            return this;
        }
    }

}
