/*
 * Defines six message types nested in interface ax, all subclasses of bt with the same shape:
 * nullable boxed fields, a reset method, a tag-driven reader do__8, a writer do__4, a size counter
 * for_, and value-based equals and hashCode. The types nest: a prn holds com1 records, each com1
 * holds arrays of con, com3 and aux, each con holds nul entries, and each aux holds up to two com2
 * objects, which in turn hold two long arrays. Reading runs one loop per type that dispatches on
 * each tag until a zero tag, or until the inherited handler declines a tag; nested values are
 * handed back to the same input object to fill. Repeated fields append to what is already there
 * and scalar fields are overwritten, so reading twice into one object accumulates arrays. The only
 * shared state is a lazily created empty array per type, which the reset methods assign so array
 * fields start non-null.
 */
package com.google.android.gms.signin;

/**
 * As members of an interface, all nested classes here are implicitly public and static, so they
 * are created without any enclosing instance.
 */
public interface ax {

    /**
     * A record with a repeated nested nul list and four scalar fields; the tags it reads are its
     * field numbers times 8 plus a kind code, and do__4 writes the same field numbers back.
     */
    final class con extends bt<con> {

        /**
         * Entries of field 1, read from tag 10 and written one by one under field 1; reset sets it
         * to the shared empty nul array rather than null.
         */
        public nul[] do__2;
        /**
         * Scalar fields 2 to 5; null means absent, so do__4 and for_ skip it and hashCode counts
         * it as 0.
         */
        public String if_;
        public Long for_;
        public Long int_;
        public Integer new_;

        /**
         * Runs the reset so a fresh object starts with the shared empty array and all scalars
         * null.
         */
        public con() {
            if__2();
        }

        /**
         * Cache for the shared zero-length con array; volatile so a thread that sees it non-null
         * also sees the finished array.
         */
        private static volatile con[] try_;

        // Shared empty array, created lazily.
        public static con[] do__7() {
            // The unlocked first check keeps the common path, where the array exists, free of
            // locking.
            if (try_ == null) {
                synchronized (bx.for_) {
                    // The second check under the lock stops two threads that both passed the first
                    // check from creating two different arrays, so every caller gets the same
                    // instance.
                    if (try_ == null) {
                        try_ = new con[0];
                    }
                }
            }
            return try_;
        }

        /**
         * Puts every field back to its starting value and returns this, so calls can be chained;
         * the constructor depends on it.
         */
        public con if__2() {
            // Assigns the shared empty array, so readers of do__2 see length zero instead of null
            // after a reset.
            do__2 = nul.do__7();
            if_ = null;
            for_ = null;
            int_ = null;
            new_ = null;
            // Clears the inherited extends_ and finally_ fields as well, so a reset object matches
            // a newly built one in equals and hashCode.
            extends_ = null;
            finally_ = -1;
            return this;
        }

        /**
         * Reads fields until a zero tag or a declined unknown tag, then returns this; anything
         * already set stays unless the same tag arrives again.
         */
        public con do__8(br input) {
            while (true) {
                // The same do__4 call is used inside the array cases to move past the tag between
                // entries, so both uses must stay in step.
                int tag = input.do__4();
                switch (tag) {
                    // A zero tag ends the message and returns the object as filled so far.
                    case 0:
                        return this;
                    // Tag 10 is field 1 times 8 plus 2, the code used for strings and nested
                    // objects; this case reads a run of nul entries and appends them to any
                    // already held.
                    case 10: {
                        // The value returned by cc.do__4 gives how many slots the run adds; the
                        // array is sized to that plus the current length.
                        int length = cc.do__4(input, 10);
                        // Current count, so a second run of field 1 keeps earlier entries; with 2
                        // held and a run of 3, the new array has 5 slots.
                        int i = do__2 == null ? 0 : do__2.length;
                        nul[] detailsArray = new nul[length + i];
                        if (i != 0) {
                            System.arraycopy(do__2, 0, detailsArray, 0, i);
                        }
                        // Fills all slots but the last; in the example above this reads indices 2
                        // and 3.
                        for (; i < detailsArray.length - 1; i++) {
                            detailsArray[i] = new nul();
                            input.do__6(detailsArray[i]);
                            // Moves past the tag that precedes the next entry of the run, so the
                            // following input.do__6 starts at that entry's contents.
                            input.do__4();
                        }
                        // The last entry is read outside the loop with no tag skip after it, so
                        // the next tag is left for the switch; in the example this is index 4.
                        detailsArray[i] = new nul();
                        input.do__6(detailsArray[i]);
                        // The field is replaced only after all entries are read, so it never holds
                        // a partly filled array between cases.
                        do__2 = detailsArray;
                        break;
                    }
                    case 18:
                        if_ = input.char_();
                        break;
                    // Tags 24 and 32 are fields 3 and 4 with kind 0, read as Long; tag 40 is field
                    // 5 with kind 0, read as Integer.
                    case 24:
                        for_ = input.try_();
                        break;
                    case 32:
                        int_ = input.try_();
                        break;
                    case 40:
                        new_ = input.byte_();
                        break;
                    // Any other tag goes to the inherited do__6; when it returns false, reading
                    // stops and returns this, otherwise the loop reads the next tag.
                    default:
                        if (!super.do__6(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Writes fields in field-number order and only when set; array entries that are null are
         * skipped rather than written.
         */
        @Override
        public void do__4(bs output) throws bs.aux {
            if (do__2 != null && do__2.length > 0) {
                for (int i = 0; i < do__2.length; i++) {
                    nul detail = do__2[i];
                    // A null slot inside the array is skipped, so an array with gaps writes only
                    // its non-null entries.
                    if (detail != null) {
                        output.do__17(1, detail);
                    }
                }
            }
            if (if_ != null) {
                output.do__18(2, if_);
            }
            if (for_ != null) {
                output.if__11(3, for_);
            }
            if (int_ != null) {
                output.if__11(4, int_);
            }
            if (new_ != null) {
                output.do__15(5, new_);
            }
            // Inherited content is written after this type's own fields.
            super.do__4(output);
        }

        /**
         * Adds a cost for every field do__4 writes, with the same field numbers and the same null
         * and empty tests, so both methods cover the same set of fields.
         */
        @Override
        protected int for_() {
            // Starts from the inherited count, which covers what super.do__4 writes at the end of
            // do__4.
            int size = super.for_();
            if (do__2 != null && do__2.length > 0) {
                for (int i = 0; i < do__2.length; i++) {
                    nul detail = do__2[i];
                    if (detail != null) {
                        size += bs.for__2(1, detail);
                    }
                }
            }
            if (if_ != null) {
                size += bs.if__6(2, if_);
            }
            // this.for_ is needed because a bare for_ here would name the method for_, not the
            // Long field.
            if (this.for_ != null) {
                size += bs.for_(3, this.for_);
            }
            if (int_ != null) {
                size += bs.for_(4, int_);
            }
            if (new_ != null) {
                size += bs.if__4(5, new_);
            }
            return size;
        }

        /**
         * Equal when every field matches, with nulls equal only to nulls and the nul array
         * compared through bx.do__6.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof con)) {
                return false;
            }
            con other = (con) obj;
            // A null extends_ and one whose if__2() returns true are treated alike on both sides,
            // so an object without one equals an object where it is present but if__2() is true.
            return bx.do__6(do__2, other.do__2)
                    && (if_ == null ? other.if_ == null : if_.equals(other.if_))
                    && (for_ == null ? other.for_ == null : for_.equals(other.for_))
                    && (int_ == null ? other.int_ == null : int_.equals(other.int_))
                    && (new_ == null ? other.new_ == null : new_.equals(other.new_))
                    && (extends_ == null || extends_.if__2() ? other.extends_ == null || other.extends_.if__2() : extends_.equals(other.extends_));
        }

        /**
         * Combines fields in the same order equals checks them, each step multiplying by 31; a
         * null field adds 0, so for con the result is 17, times 31 plus the class-name hash, times
         * 31 plus the array hash, and so on.
         */
        @Override
        public int hashCode() {
            int result = 17;
            // Mixing in the class name keeps objects of different classes with the same field
            // values from hashing alike.
            result = result * 31 + getClass().getName().hashCode();
            result = result * 31 + bx.do__3(do__2);
            result = result * 31 + (if_ == null ? 0 : if_.hashCode());
            result = result * 31 + (for_ == null ? 0 : for_.hashCode());
            result = result * 31 + (int_ == null ? 0 : int_.hashCode());
            result = result * 31 + (new_ == null ? 0 : new_.hashCode());
            // Uses the same extends_ rule as equals, so objects that compare equal also produce
            // the same hash.
            result = result * 31 + ((extends_ == null || extends_.if__2()) ? 0 : extends_.hashCode());
            return result;
        }

        /**
         * Exposes do__8 under the inherited if_ signature, so code holding the base type can fill
         * this object.
         */
        @Override
        public bz if_(br input) {
            return do__8(input);
        }
    }

    /**
     * A record of two strings, a Long, a Float and a Double, fields 1 to 5; it is the element type
     * of con's field 1.
     */
    final class nul extends bt<nul> {

        /**
         * Fields 1 and 2 are strings read from tags 10 and 18; field 3 is a Long read from tag 24.
         */
        public String do__2;
        public String if_;
        public Long for_;
        /**
         * Field 4 is a Float and field 5 a Double; their tags use kind codes 5 and 1, unlike the
         * other fields.
         */
        public Float int_;
        public Double new_;

        /**
         * Starts every field at null through the reset.
         */
        public nul() {
            if__2();
        }

        /**
         * Cache for the shared zero-length nul array; con's reset hands it out through do__7, so
         * all reset con objects share one instance.
         */
        private static volatile nul[] try_;

        // Shared empty array, created lazily.
        public static nul[] do__7() {
            // Checked once without the lock and once inside it, so concurrent first calls still
            // return a single array.
            if (try_ == null) {
                synchronized (bx.for_) {
                    if (try_ == null) {
                        try_ = new nul[0];
                    }
                }
            }
            return try_;
        }

        /**
         * Sets every field to null and returns this; nul holds no arrays, so nothing gets the
         * shared empty array.
         */
        public nul if__2() {
            do__2 = null;
            if_ = null;
            for_ = null;
            int_ = null;
            new_ = null;
            extends_ = null;
            finally_ = -1;
            return this;
        }

        /**
         * Same loop as con.do__8 but with only scalar fields, so a repeated tag overwrites the
         * earlier value.
         */
        public nul do__8(br input) {
            while (true) {
                int tag = input.do__4();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        do__2 = input.char_();
                        break;
                    case 18:
                        if_ = input.char_();
                        break;
                    case 24:
                        for_ = input.try_();
                        break;
                    // Tag 37 is field 4 times 8 plus 5, read with int_() as a Float.
                    case 37:
                        int_ = input.int_();
                        break;
                    // Tag 41 is field 5 times 8 plus 1, read with for_() as a Double.
                    case 41:
                        new_ = input.for_();
                        break;
                    // Unknown tags go to the inherited do__6, and reading ends when it returns
                    // false.
                    default:
                        if (!super.do__6(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Writes fields 1 to 5 in order, skipping nulls, then the inherited content.
         */
        @Override
        public void do__4(bs output) throws bs.aux {
            if (do__2 != null) {
                output.do__18(1, do__2);
            }
            if (if_ != null) {
                output.do__18(2, if_);
            }
            if (for_ != null) {
                output.if__11(3, for_);
            }
            if (int_ != null) {
                // The Float uses do__14 and the Double do__13, matching the different tag kinds
                // read in do__8.
                output.do__14(4, int_);
            }
            if (new_ != null) {
                output.do__13(5, new_);
            }
            super.do__4(output);
        }

        /**
         * Counts the same five fields with the same null tests as do__4, using if__3 for the Float
         * and if__2 for the Double.
         */
        @Override
        protected int for_() {
            int size = super.for_();
            if (do__2 != null) {
                size += bs.if__6(1, do__2);
            }
            if (if_ != null) {
                size += bs.if__6(2, if_);
            }
            // this.for_ names the Long field, since a bare for_ is this method's own name.
            if (this.for_ != null) {
                size += bs.for_(3, this.for_);
            }
            if (int_ != null) {
                size += bs.if__3(4, int_);
            }
            if (new_ != null) {
                size += bs.if__2(5, new_);
            }
            return size;
        }

        /**
         * Field-by-field comparison with nulls equal only to nulls, plus the shared extends_ rule.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof nul)) {
                return false;
            }
            nul other = (nul) obj;
            return (do__2 == null ? other.do__2 == null : do__2.equals(other.do__2))
                    && (if_ == null ? other.if_ == null : if_.equals(other.if_))
                    && (for_ == null ? other.for_ == null : for_.equals(other.for_))
                    && (int_ == null ? other.int_ == null : int_.equals(other.int_))
                    && (new_ == null ? other.new_ == null : new_.equals(other.new_))
                    && (extends_ == null || extends_.if__2() ? other.extends_ == null || other.extends_.if__2() : extends_.equals(other.extends_));
        }

        @Override
        public int hashCode() {
            // Same 17 and 31 scheme as equals' field order; a nul with all fields null hashes from
            // the class name alone.
            int result = 17;
            result = result * 31 + getClass().getName().hashCode();
            result = result * 31 + (do__2 == null ? 0 : do__2.hashCode());
            result = result * 31 + (if_ == null ? 0 : if_.hashCode());
            result = result * 31 + (for_ == null ? 0 : for_.hashCode());
            result = result * 31 + (int_ == null ? 0 : int_.hashCode());
            result = result * 31 + (new_ == null ? 0 : new_.hashCode());
            result = result * 31 + ((extends_ == null || extends_.if__2()) ? 0 : extends_.hashCode());
            return result;
        }

        /**
         * Routes the inherited if_ entry point to do__8.
         */
        @Override
        public bz if_(br input) {
            return do__8(input);
        }
    }

    /**
     * A record of two Longs, two strings, a Float and a Double, fields 1 to 6; com1 holds an array
     * of these as its field 3.
     */
    final class com3 extends bt<com3> {

        /**
         * Field 1, a Long read from tag 8, which is field 1 times 8 with kind 0.
         */
        public Long do__2;
        /**
         * Fields 2 and 3 are strings, read from tags 18 and 26.
         */
        public String if_;
        public String for_;
        public Long int_;
        /**
         * Field 5 is a Float and field 6 a Double, read from tags 45 and 49.
         */
        public Float new_;
        public Double try_;

        public com3() {
            if__2();
        }

        /**
         * Cache for the shared zero-length com3 array, used by com1's reset.
         */
        private static volatile com3[] byte_;

        // Shared empty array, created lazily.
        public static com3[] do__7() {
            // Double-checked creation under bx.for_; the volatile field makes the created array
            // visible to every thread that reads it.
            if (byte_ == null) {
                synchronized (bx.for_) {
                    if (byte_ == null) {
                        byte_ = new com3[0];
                    }
                }
            }
            return byte_;
        }

        /**
         * Nulls every field and clears the inherited state, returning this.
         */
        public com3 if__2() {
            do__2 = null;
            if_ = null;
            for_ = null;
            int_ = null;
            new_ = null;
            try_ = null;
            extends_ = null;
            finally_ = -1;
            return this;
        }

        /**
         * Reads tags until zero or a declined unknown tag; a repeated tag overwrites the earlier
         * value.
         */
        public com3 do__8(br input) {
            while (true) {
                int tag = input.do__4();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        do__2 = input.try_();
                        break;
                    case 18:
                        if_ = input.char_();
                        break;
                    case 26:
                        for_ = input.char_();
                        break;
                    case 32:
                        int_ = input.try_();
                        break;
                    // Tag 45 is 5 times 8 plus 5, so field 5 is read as a Float; tag 49, 6 times 8
                    // plus 1, gives the Double of field 6.
                    case 45:
                        new_ = input.int_();
                        break;
                    case 49:
                        try_ = input.for_();
                        break;
                    // Unknown tags are passed to the inherited do__6, which decides whether
                    // reading continues.
                    default:
                        if (!super.do__6(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Writes the six fields in number order, skipping nulls, with the inherited content last.
         */
        @Override
        public void do__4(bs output) throws bs.aux {
            if (do__2 != null) {
                output.if__11(1, do__2);
            }
            if (if_ != null) {
                output.do__18(2, if_);
            }
            if (for_ != null) {
                output.do__18(3, for_);
            }
            if (int_ != null) {
                output.if__11(4, int_);
            }
            if (new_ != null) {
                output.do__14(5, new_);
            }
            if (try_ != null) {
                output.do__13(6, try_);
            }
            super.do__4(output);
        }

        /**
         * Counts each field do__4 writes under the same field number; Longs use for_, strings
         * if__6, the Float if__3 and the Double if__2.
         */
        @Override
        protected int for_() {
            int size = super.for_();
            if (do__2 != null) {
                size += bs.for_(1, do__2);
            }
            if (if_ != null) {
                size += bs.if__6(2, if_);
            }
            // this.for_ is the String field here, not the method.
            if (this.for_ != null) {
                size += bs.if__6(3, this.for_);
            }
            if (int_ != null) {
                size += bs.for_(4, int_);
            }
            if (new_ != null) {
                size += bs.if__3(5, new_);
            }
            if (try_ != null) {
                size += bs.if__2(6, try_);
            }
            return size;
        }

        /**
         * Null-safe comparison of all six fields and the extends_ rule.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof com3)) {
                return false;
            }
            com3 other = (com3) obj;
            return (do__2 == null ? other.do__2 == null : do__2.equals(other.do__2))
                    && (if_ == null ? other.if_ == null : if_.equals(other.if_))
                    && (for_ == null ? other.for_ == null : for_.equals(other.for_))
                    && (int_ == null ? other.int_ == null : int_.equals(other.int_))
                    && (new_ == null ? other.new_ == null : new_.equals(other.new_))
                    && (try_ == null ? other.try_ == null : try_.equals(other.try_))
                    && (extends_ == null || extends_.if__2() ? other.extends_ == null || other.extends_.if__2() : extends_.equals(other.extends_));
        }

        @Override
        public int hashCode() {
            // Hashes the class name and then the six fields in field order.
            int result = 17;
            result = result * 31 + getClass().getName().hashCode();
            result = result * 31 + (do__2 == null ? 0 : do__2.hashCode());
            result = result * 31 + (if_ == null ? 0 : if_.hashCode());
            result = result * 31 + (for_ == null ? 0 : for_.hashCode());
            result = result * 31 + (int_ == null ? 0 : int_.hashCode());
            result = result * 31 + (new_ == null ? 0 : new_.hashCode());
            result = result * 31 + (try_ == null ? 0 : try_.hashCode());
            result = result * 31 + ((extends_ == null || extends_.if__2()) ? 0 : extends_.hashCode());
            return result;
        }

        /**
         * Lets callers holding the base type fill a com3 through do__8.
         */
        @Override
        public bz if_(br input) {
            return do__8(input);
        }
    }

    /**
     * The largest record: fields 1 to 36 without numbers 15 and 27, including three repeated
     * nested lists (con, com3, aux) and scalars of Integer, Long, String and Boolean kinds.
     */
    final class com1 extends bt<com1> {

        /**
         * Field 1, an Integer read from tag 8.
         */
        public Integer do__2;
        /**
         * Field 2, con entries read from tag 18 and appended across repeated runs.
         */
        public con[] if_;
        /**
         * Field 3, com3 entries read from tag 26.
         */
        public com3[] for_;
        public Long int_;
        public Long new_;
        public Long try_;
        /**
         * byte_ is field 26 even though it is declared among the low-numbered fields; its tag is
         * 208.
         */
        public Long byte_;
        public Long case_;
        public String char_;
        public String else_;
        public String goto_;
        public String long_;
        public Integer this_;
        public String void_;
        public String break_;
        public String catch_;
        public Long class_;
        public Long const_;
        public String final_;
        /**
         * Boolean field 20, read from tag 160; import_ is Boolean field 28.
         */
        public Boolean float_;
        public String short_;
        public Long super_;
        public Integer throw_;
        public String while_;
        public String double_;
        public Boolean import_;
        /**
         * Field 29, aux entries read from tag 234.
         */
        public aux[] native_;
        public String public_;
        public Integer return_;
        public Integer static_;
        public Integer switch_;
        public String throws_;
        public Long boolean_;
        public Long default_;

        /**
         * Runs the reset so all three array fields start as shared empty arrays and every scalar
         * as null.
         */
        public com1() {
            if__2();
        }

        /**
         * Cache for the shared zero-length com1 array, which prn's reset assigns.
         */
        private static volatile com1[] package_;

        // Shared empty array, created lazily.
        public static com1[] do__7() {
            // Double-checked creation so concurrent first callers share one array.
            if (package_ == null) {
                synchronized (bx.for_) {
                    if (package_ == null) {
                        package_ = new com1[0];
                    }
                }
            }
            return package_;
        }

        /**
         * Sets if_, for_ and native_ to the shared empty arrays of their element types and every
         * other field to null.
         */
        public com1 if__2() {
            do__2 = null;
            // Uses con.do__7, the static empty-array getter, not an instance reset; in con do__7
            // returns the cached array.
            if_ = con.do__7();
            for_ = com3.do__7();
            int_ = null;
            new_ = null;
            try_ = null;
            byte_ = null;
            case_ = null;
            char_ = null;
            else_ = null;
            goto_ = null;
            long_ = null;
            this_ = null;
            void_ = null;
            break_ = null;
            catch_ = null;
            class_ = null;
            const_ = null;
            final_ = null;
            float_ = null;
            short_ = null;
            super_ = null;
            throw_ = null;
            while_ = null;
            double_ = null;
            import_ = null;
            native_ = aux.do__7();
            public_ = null;
            return_ = null;
            static_ = null;
            switch_ = null;
            throws_ = null;
            boolean_ = null;
            default_ = null;
            extends_ = null;
            finally_ = -1;
            return this;
        }

        /**
         * Dispatches on every tag this type knows; scalars overwrite, and the three nested lists
         * append to existing contents.
         */
        public com1 do__8(br input) {
            while (true) {
                // This call also consumes the separator tags inside the three array cases below.
                int tag = input.do__4();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        do__2 = input.byte_();
                        break;
                    // Tag 18 is field 2 with kind 2; reads a run of con entries into a new array
                    // made from the old entries plus the run.
                    case 18: {
                        int length = cc.do__4(input, 18);
                        int i = if_ == null ? 0 : if_.length;
                        con[] scopes = new con[length + i];
                        if (i != 0) {
                            System.arraycopy(if_, 0, scopes, 0, i);
                        }
                        for (; i < scopes.length - 1; i++) {
                            scopes[i] = new con();
                            input.do__6(scopes[i]);
                            // Skips the tag before the next con of the run; the last con is read
                            // after the loop so the next tag stays for the switch.
                            input.do__4();
                        }
                        scopes[i] = new con();
                        input.do__6(scopes[i]);
                        if_ = scopes;
                        break;
                    }
                    // Tag 26, field 3: same append pattern for com3 entries; with none held and a
                    // run of 1, the loop body never runs and only the final read fills index 0.
                    case 26: {
                        int length = cc.do__4(input, 26);
                        int i = for_ == null ? 0 : for_.length;
                        com3[] items = new com3[length + i];
                        if (i != 0) {
                            System.arraycopy(for_, 0, items, 0, i);
                        }
                        for (; i < items.length - 1; i++) {
                            items[i] = new com3();
                            input.do__6(items[i]);
                            input.do__4();
                        }
                        items[i] = new com3();
                        input.do__6(items[i]);
                        for_ = items;
                        break;
                    }
                    case 32:
                        int_ = input.try_();
                        break;
                    case 40:
                        new_ = input.try_();
                        break;
                    case 48:
                        try_ = input.try_();
                        break;
                    case 56:
                        case_ = input.try_();
                        break;
                    case 66:
                        char_ = input.char_();
                        break;
                    case 74:
                        else_ = input.char_();
                        break;
                    case 82:
                        goto_ = input.char_();
                        break;
                    case 90:
                        long_ = input.char_();
                        break;
                    case 96:
                        this_ = input.byte_();
                        break;
                    case 106:
                        void_ = input.char_();
                        break;
                    case 114:
                        break_ = input.char_();
                        break;
                    // Tag 130 is 16 times 8 plus 2, so catch_ is field 16; no tag for field 15 is
                    // handled here.
                    case 130:
                        catch_ = input.char_();
                        break;
                    case 136:
                        class_ = input.try_();
                        break;
                    case 144:
                        const_ = input.try_();
                        break;
                    case 154:
                        final_ = input.char_();
                        break;
                    case 160:
                        // Tag 160 is field 20 with kind 0, read by case_() into a Boolean.
                        float_ = input.case_();
                        break;
                    case 170:
                        short_ = input.char_();
                        break;
                    case 176:
                        super_ = input.try_();
                        break;
                    case 184:
                        throw_ = input.byte_();
                        break;
                    case 194:
                        while_ = input.char_();
                        break;
                    case 202:
                        double_ = input.char_();
                        break;
                    // Tag 208 is 26 times 8, so this sets byte_, field 26; cases are ordered by
                    // tag, not by declaration.
                    case 208:
                        byte_ = input.try_();
                        break;
                    // Tag 224 is field 28; field 27 has no case and falls to the default branch.
                    case 224:
                        import_ = input.case_();
                        break;
                    // Tag 234 is 29 times 8 plus 2; reads a run of aux entries and appends them to
                    // native_.
                    case 234: {
                        int length = cc.do__4(input, 234);
                        int i = native_ == null ? 0 : native_.length;
                        aux[] entries = new aux[length + i];
                        if (i != 0) {
                            System.arraycopy(native_, 0, entries, 0, i);
                        }
                        for (; i < entries.length - 1; i++) {
                            entries[i] = new aux();
                            input.do__6(entries[i]);
                            input.do__4();
                        }
                        entries[i] = new aux();
                        input.do__6(entries[i]);
                        native_ = entries;
                        break;
                    }
                    case 242:
                        public_ = input.char_();
                        break;
                    case 248:
                        return_ = input.byte_();
                        break;
                    // Tag 256 is 32 times 8; tags at 128 and above read the same way as smaller
                    // ones here.
                    case 256:
                        static_ = input.byte_();
                        break;
                    case 264:
                        switch_ = input.byte_();
                        break;
                    case 274:
                        throws_ = input.char_();
                        break;
                    case 280:
                        boolean_ = input.try_();
                        break;
                    case 288:
                        default_ = input.try_();
                        break;
                    // Tags not listed, including fields 15 and 27, go to the inherited do__6.
                    default:
                        if (!super.do__6(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Writes fields in number order with each array expanded to one write per non-null entry.
         */
        @Override
        public void do__4(bs output) throws bs.aux {
            if (do__2 != null) {
                output.do__15(1, do__2);
            }
            // con entries go out under field 2, com3 under field 3, each only when non-null.
            if (if_ != null && if_.length > 0) {
                for (int i = 0; i < if_.length; i++) {
                    con scope = if_[i];
                    if (scope != null) {
                        output.do__17(2, scope);
                    }
                }
            }
            if (for_ != null && for_.length > 0) {
                for (int i = 0; i < for_.length; i++) {
                    com3 item = for_[i];
                    if (item != null) {
                        output.do__17(3, item);
                    }
                }
            }
            if (int_ != null) {
                output.if__11(4, int_);
            }
            if (new_ != null) {
                output.if__11(5, new_);
            }
            if (try_ != null) {
                output.if__11(6, try_);
            }
            if (case_ != null) {
                output.if__11(7, case_);
            }
            if (char_ != null) {
                output.do__18(8, char_);
            }
            if (else_ != null) {
                output.do__18(9, else_);
            }
            if (goto_ != null) {
                output.do__18(10, goto_);
            }
            if (long_ != null) {
                output.do__18(11, long_);
            }
            if (this_ != null) {
                output.do__15(12, this_);
            }
            if (void_ != null) {
                output.do__18(13, void_);
            }
            if (break_ != null) {
                output.do__18(14, break_);
            }
            // Jumps from field 14 to 16, matching the tags do__8 accepts.
            if (catch_ != null) {
                output.do__18(16, catch_);
            }
            if (class_ != null) {
                output.if__11(17, class_);
            }
            if (const_ != null) {
                output.if__11(18, const_);
            }
            if (final_ != null) {
                output.do__18(19, final_);
            }
            if (float_ != null) {
                output.do__19(20, float_);
            }
            if (short_ != null) {
                output.do__18(21, short_);
            }
            if (super_ != null) {
                output.if__11(22, super_);
            }
            if (throw_ != null) {
                output.do__15(23, throw_);
            }
            if (while_ != null) {
                output.do__18(24, while_);
            }
            if (double_ != null) {
                output.do__18(25, double_);
            }
            // byte_ is written as field 26, between double_ (25) and import_ (28), not where it is
            // declared.
            if (byte_ != null) {
                output.if__11(26, byte_);
            }
            if (import_ != null) {
                output.do__19(28, import_);
            }
            // aux entries are written under field 29, after import_ and before public_.
            if (native_ != null && native_.length > 0) {
                for (int i = 0; i < native_.length; i++) {
                    aux entry = native_[i];
                    if (entry != null) {
                        output.do__17(29, entry);
                    }
                }
            }
            if (public_ != null) {
                output.do__18(30, public_);
            }
            if (return_ != null) {
                output.do__15(31, return_);
            }
            if (static_ != null) {
                output.do__15(32, static_);
            }
            if (switch_ != null) {
                output.do__15(33, switch_);
            }
            if (throws_ != null) {
                output.do__18(34, throws_);
            }
            if (boolean_ != null) {
                output.if__11(35, boolean_);
            }
            if (default_ != null) {
                output.if__11(36, default_);
            }
            // Inherited content is written after all 34 fields.
            super.do__4(output);
        }

        /**
         * Mirrors do__4 field by field: each written field adds its cost under the same number,
         * and each array adds one for__2 cost per non-null entry.
         */
        @Override
        protected int for_() {
            int size = super.for_();
            if (do__2 != null) {
                size += bs.if__4(1, do__2);
            }
            if (if_ != null && if_.length > 0) {
                for (int i = 0; i < if_.length; i++) {
                    con scope = if_[i];
                    if (scope != null) {
                        size += bs.for__2(2, scope);
                    }
                }
            }
            // this.for_ is the com3 array; a bare for_ would name this method.
            if (this.for_ != null && this.for_.length > 0) {
                for (int i = 0; i < this.for_.length; i++) {
                    com3 item = this.for_[i];
                    if (item != null) {
                        size += bs.for__2(3, item);
                    }
                }
            }
            if (int_ != null) {
                size += bs.for_(4, int_);
            }
            if (new_ != null) {
                size += bs.for_(5, new_);
            }
            if (try_ != null) {
                size += bs.for_(6, try_);
            }
            if (case_ != null) {
                size += bs.for_(7, case_);
            }
            if (char_ != null) {
                size += bs.if__6(8, char_);
            }
            if (else_ != null) {
                size += bs.if__6(9, else_);
            }
            if (goto_ != null) {
                size += bs.if__6(10, goto_);
            }
            if (long_ != null) {
                size += bs.if__6(11, long_);
            }
            if (this_ != null) {
                size += bs.if__4(12, this_);
            }
            if (void_ != null) {
                size += bs.if__6(13, void_);
            }
            if (break_ != null) {
                size += bs.if__6(14, break_);
            }
            if (catch_ != null) {
                size += bs.if__6(16, catch_);
            }
            if (class_ != null) {
                size += bs.for_(17, class_);
            }
            if (const_ != null) {
                size += bs.for_(18, const_);
            }
            if (final_ != null) {
                size += bs.if__6(19, final_);
            }
            if (float_ != null) {
                size += bs.if__7(20, float_);
            }
            if (short_ != null) {
                size += bs.if__6(21, short_);
            }
            if (super_ != null) {
                size += bs.for_(22, super_);
            }
            if (throw_ != null) {
                size += bs.if__4(23, throw_);
            }
            if (while_ != null) {
                size += bs.if__6(24, while_);
            }
            if (double_ != null) {
                size += bs.if__6(25, double_);
            }
            if (byte_ != null) {
                size += bs.for_(26, byte_);
            }
            if (import_ != null) {
                size += bs.if__7(28, import_);
            }
            if (native_ != null && native_.length > 0) {
                for (int i = 0; i < native_.length; i++) {
                    aux entry = native_[i];
                    if (entry != null) {
                        size += bs.for__2(29, entry);
                    }
                }
            }
            if (public_ != null) {
                size += bs.if__6(30, public_);
            }
            if (return_ != null) {
                size += bs.if__4(31, return_);
            }
            if (static_ != null) {
                size += bs.if__4(32, static_);
            }
            if (switch_ != null) {
                size += bs.if__4(33, switch_);
            }
            if (throws_ != null) {
                size += bs.if__6(34, throws_);
            }
            if (boolean_ != null) {
                size += bs.for_(35, boolean_);
            }
            if (default_ != null) {
                size += bs.for_(36, default_);
            }
            return size;
        }

        /**
         * Compares all 34 fields; the three arrays go through bx.do__6 and the rest are null-safe
         * equals checks, ending with the extends_ rule.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof com1)) {
                return false;
            }
            com1 other = (com1) obj;
            return (do__2 == null ? other.do__2 == null : do__2.equals(other.do__2))
                    && bx.do__6(if_, other.if_)
                    && bx.do__6(for_, other.for_)
                    && (int_ == null ? other.int_ == null : int_.equals(other.int_))
                    && (new_ == null ? other.new_ == null : new_.equals(other.new_))
                    && (try_ == null ? other.try_ == null : try_.equals(other.try_))
                    && (byte_ == null ? other.byte_ == null : byte_.equals(other.byte_))
                    && (case_ == null ? other.case_ == null : case_.equals(other.case_))
                    && (char_ == null ? other.char_ == null : char_.equals(other.char_))
                    && (else_ == null ? other.else_ == null : else_.equals(other.else_))
                    && (goto_ == null ? other.goto_ == null : goto_.equals(other.goto_))
                    && (long_ == null ? other.long_ == null : long_.equals(other.long_))
                    && (this_ == null ? other.this_ == null : this_.equals(other.this_))
                    && (void_ == null ? other.void_ == null : void_.equals(other.void_))
                    && (break_ == null ? other.break_ == null : break_.equals(other.break_))
                    && (catch_ == null ? other.catch_ == null : catch_.equals(other.catch_))
                    && (class_ == null ? other.class_ == null : class_.equals(other.class_))
                    && (const_ == null ? other.const_ == null : const_.equals(other.const_))
                    && (final_ == null ? other.final_ == null : final_.equals(other.final_))
                    && (float_ == null ? other.float_ == null : float_.equals(other.float_))
                    && (short_ == null ? other.short_ == null : short_.equals(other.short_))
                    && (super_ == null ? other.super_ == null : super_.equals(other.super_))
                    && (throw_ == null ? other.throw_ == null : throw_.equals(other.throw_))
                    && (while_ == null ? other.while_ == null : while_.equals(other.while_))
                    && (double_ == null ? other.double_ == null : double_.equals(other.double_))
                    && (import_ == null ? other.import_ == null : import_.equals(other.import_))
                    && bx.do__6(native_, other.native_)
                    && (public_ == null ? other.public_ == null : public_.equals(other.public_))
                    && (return_ == null ? other.return_ == null : return_.equals(other.return_))
                    && (static_ == null ? other.static_ == null : static_.equals(other.static_))
                    && (switch_ == null ? other.switch_ == null : switch_.equals(other.switch_))
                    && (throws_ == null ? other.throws_ == null : throws_.equals(other.throws_))
                    && (boolean_ == null ? other.boolean_ == null : boolean_.equals(other.boolean_))
                    && (default_ == null ? other.default_ == null : default_.equals(other.default_))
                    && (extends_ == null || extends_.if__2() ? other.extends_ == null || other.extends_.if__2() : extends_.equals(other.extends_));
        }

        @Override
        public int hashCode() {
            // Folds the class name and every field in equals' order into 17-and-31 arithmetic,
            // with array fields contributing bx.do__3 values.
            int result = 17;
            result = result * 31 + getClass().getName().hashCode();
            result = result * 31 + (do__2 == null ? 0 : do__2.hashCode());
            result = result * 31 + bx.do__3(if_);
            result = result * 31 + bx.do__3(for_);
            result = result * 31 + (int_ == null ? 0 : int_.hashCode());
            result = result * 31 + (new_ == null ? 0 : new_.hashCode());
            result = result * 31 + (try_ == null ? 0 : try_.hashCode());
            result = result * 31 + (byte_ == null ? 0 : byte_.hashCode());
            result = result * 31 + (case_ == null ? 0 : case_.hashCode());
            result = result * 31 + (char_ == null ? 0 : char_.hashCode());
            result = result * 31 + (else_ == null ? 0 : else_.hashCode());
            result = result * 31 + (goto_ == null ? 0 : goto_.hashCode());
            result = result * 31 + (long_ == null ? 0 : long_.hashCode());
            result = result * 31 + (this_ == null ? 0 : this_.hashCode());
            result = result * 31 + (void_ == null ? 0 : void_.hashCode());
            result = result * 31 + (break_ == null ? 0 : break_.hashCode());
            result = result * 31 + (catch_ == null ? 0 : catch_.hashCode());
            result = result * 31 + (class_ == null ? 0 : class_.hashCode());
            result = result * 31 + (const_ == null ? 0 : const_.hashCode());
            result = result * 31 + (final_ == null ? 0 : final_.hashCode());
            result = result * 31 + (float_ == null ? 0 : float_.hashCode());
            result = result * 31 + (short_ == null ? 0 : short_.hashCode());
            result = result * 31 + (super_ == null ? 0 : super_.hashCode());
            result = result * 31 + (throw_ == null ? 0 : throw_.hashCode());
            result = result * 31 + (while_ == null ? 0 : while_.hashCode());
            result = result * 31 + (double_ == null ? 0 : double_.hashCode());
            result = result * 31 + (import_ == null ? 0 : import_.hashCode());
            result = result * 31 + bx.do__3(native_);
            result = result * 31 + (public_ == null ? 0 : public_.hashCode());
            result = result * 31 + (return_ == null ? 0 : return_.hashCode());
            result = result * 31 + (static_ == null ? 0 : static_.hashCode());
            result = result * 31 + (switch_ == null ? 0 : switch_.hashCode());
            result = result * 31 + (throws_ == null ? 0 : throws_.hashCode());
            result = result * 31 + (boolean_ == null ? 0 : boolean_.hashCode());
            result = result * 31 + (default_ == null ? 0 : default_.hashCode());
            result = result * 31 + ((extends_ == null || extends_.if__2()) ? 0 : extends_.hashCode());
            return result;
        }

        /**
         * Exposes do__8 through the inherited if_ method.
         */
        @Override
        public bz if_(br input) {
            return do__8(input);
        }
    }

    /**
     * Top-level container holding only a repeated list of com1 records under field 1.
     */
    final class prn extends bt<prn> {

        /**
         * com1 records, read from tag 10 and written under field 1; reset gives the shared empty
         * com1 array.
         */
        public com1[] do__2;

        /**
         * Calls the instance reset, which in this class is named do__7 rather than if__2.
         */
        public prn() {
            do__7();
        }

        /**
         * Here do__7 is an instance reset returning this, unlike the static empty-array getters of
         * the same name in the other classes.
         */
        public prn do__7() {
            // com1.do__7 is the static getter, so every reset prn shares the same empty array.
            do__2 = com1.do__7();
            extends_ = null;
            finally_ = -1;
            return this;
        }

        /**
         * Reads runs of com1 records from tag 10; any other tag goes to the inherited do__6.
         */
        public prn do__8(br input) {
            while (true) {
                int tag = input.do__4();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        int length = cc.do__4(input, 10);
                        int i = do__2 == null ? 0 : do__2.length;
                        // New array sized to the run plus records already held, so reading into a
                        // filled prn keeps its records.
                        com1[] recordsArray = new com1[length + i];
                        if (i != 0) {
                            System.arraycopy(do__2, 0, recordsArray, 0, i);
                        }
                        for (; i < recordsArray.length - 1; i++) {
                            recordsArray[i] = new com1();
                            input.do__6(recordsArray[i]);
                            // Skips the tag between records in the run; the last record is read
                            // after the loop.
                            input.do__4();
                        }
                        recordsArray[i] = new com1();
                        input.do__6(recordsArray[i]);
                        do__2 = recordsArray;
                        break;
                    }
                    default:
                        if (!super.do__6(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Writes each non-null record as field 1, then the inherited content.
         */
        @Override
        public void do__4(bs output) throws bs.aux {
            if (do__2 != null && do__2.length > 0) {
                for (int i = 0; i < do__2.length; i++) {
                    com1 record = do__2[i];
                    if (record != null) {
                        output.do__17(1, record);
                    }
                }
            }
            super.do__4(output);
        }

        /**
         * One for__2 cost per non-null record plus the inherited count, matching do__4.
         */
        @Override
        protected int for_() {
            int size = super.for_();
            if (do__2 != null && do__2.length > 0) {
                for (int i = 0; i < do__2.length; i++) {
                    com1 record = do__2[i];
                    if (record != null) {
                        size += bs.for__2(1, record);
                    }
                }
            }
            return size;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof prn)) {
                return false;
            }
            // Records are compared through bx.do__6, followed by the extends_ rule.
            prn other = (prn) obj;
            return bx.do__6(do__2, other.do__2)
                    && (extends_ == null || extends_.if__2() ? other.extends_ == null || other.extends_.if__2() : extends_.equals(other.extends_));
        }

        @Override
        public int hashCode() {
            // Hashes the class name, the record array through bx.do__3, and extends_ under the
            // same rule as equals.
            int result = 17;
            result = result * 31 + getClass().getName().hashCode();
            result = result * 31 + bx.do__3(do__2);
            result = result * 31 + ((extends_ == null || extends_.if__2()) ? 0 : extends_.hashCode());
            return result;
        }

        @Override
        public bz if_(br input) {
            return do__8(input);
        }
    }

    /**
     * A record with an Integer, two nested com2 values and a Boolean, fields 1 to 4; com1 holds a
     * list of these as field 29.
     */
    final class aux extends bt<aux> {

        public Integer do__2;
        /**
         * Fields 2 and 3 each hold one com2, or null when absent.
         */
        public com2 if_;
        public com2 for_;
        public Boolean int_;

        public aux() {
            if__2();
        }

        /**
         * Cache for the shared zero-length aux array, used by com1's reset.
         */
        private static volatile aux[] new_;

        // Shared empty array, created lazily.
        public static aux[] do__7() {
            // The volatile field and the locked second check give all threads one shared array.
            if (new_ == null) {
                synchronized (bx.for_) {
                    if (new_ == null) {
                        new_ = new aux[0];
                    }
                }
            }
            return new_;
        }

        /**
         * Nulls all four fields, including both com2 references, and returns this.
         */
        public aux if__2() {
            do__2 = null;
            if_ = null;
            for_ = null;
            int_ = null;
            extends_ = null;
            finally_ = -1;
            return this;
        }

        /**
         * Reads until zero or a declined unknown tag; the nested fields are filled in place rather
         * than replaced.
         */
        public aux do__8(br input) {
            while (true) {
                int tag = input.do__4();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        do__2 = input.byte_();
                        break;
                    // A com2 is created only when missing, so a second tag 18 reads into the
                    // existing one; since com2's reading appends, two occurrences concatenate
                    // their long values.
                    case 18:
                        if (if_ == null) {
                            if_ = new com2();
                        }
                        input.do__6(if_);
                        break;
                    // Tag 26 fills field 3 the same way: created once, then read into on each
                    // occurrence.
                    case 26:
                        if (for_ == null) {
                            for_ = new com2();
                        }
                        input.do__6(for_);
                        break;
                    // Tag 32 is field 4 with kind 0, read as a Boolean.
                    case 32:
                        int_ = input.case_();
                        break;
                    default:
                        if (!super.do__6(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Writes the Integer, then each present com2 as a nested value, then the Boolean, then
         * inherited content.
         */
        @Override
        public void do__4(bs output) throws bs.aux {
            if (do__2 != null) {
                output.do__15(1, do__2);
            }
            if (if_ != null) {
                output.do__17(2, if_);
            }
            if (for_ != null) {
                output.do__17(3, for_);
            }
            if (int_ != null) {
                output.do__19(4, int_);
            }
            super.do__4(output);
        }

        /**
         * Counts nested com2 values with for__2 and the Boolean with if__7, under the same numbers
         * do__4 uses.
         */
        @Override
        protected int for_() {
            int size = super.for_();
            if (do__2 != null) {
                size += bs.if__4(1, do__2);
            }
            if (if_ != null) {
                size += bs.for__2(2, if_);
            }
            if (this.for_ != null) {
                size += bs.for__2(3, this.for_);
            }
            if (int_ != null) {
                size += bs.if__7(4, int_);
            }
            return size;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof aux)) {
                return false;
            }
            aux other = (aux) obj;
            // Both com2 fields compare with com2.equals, which compares their long arrays element
            // by element through bx.do__5.
            return (do__2 == null ? other.do__2 == null : do__2.equals(other.do__2))
                    && (if_ == null ? other.if_ == null : if_.equals(other.if_))
                    && (for_ == null ? other.for_ == null : for_.equals(other.for_))
                    && (int_ == null ? other.int_ == null : int_.equals(other.int_))
                    && (extends_ == null || extends_.if__2() ? other.extends_ == null || other.extends_.if__2() : extends_.equals(other.extends_));
        }

        @Override
        public int hashCode() {
            // Combines the class name, the four fields and extends_ with the 17-and-31 scheme.
            int result = 17;
            result = result * 31 + getClass().getName().hashCode();
            result = result * 31 + (do__2 == null ? 0 : do__2.hashCode());
            result = result * 31 + (if_ == null ? 0 : if_.hashCode());
            result = result * 31 + (for_ == null ? 0 : for_.hashCode());
            result = result * 31 + (int_ == null ? 0 : int_.hashCode());
            result = result * 31 + ((extends_ == null || extends_.if__2()) ? 0 : extends_.hashCode());
            return result;
        }

        /**
         * Gives the inherited if_ method this type's reading.
         */
        @Override
        public bz if_(br input) {
            return do__8(input);
        }
    }

    /**
     * Holds two repeated long fields, 1 and 2, that accept either one value per tag or a packed
     * block, and are written back one value per tag.
     */
    final class com2 extends bt<com2> {

        /**
         * Field 1 values; tag 8 carries one value and tag 10 a packed block.
         */
        public long[] do__2;
        /**
         * Field 2 values; tag 16 carries one value and tag 18 a packed block.
         */
        public long[] if_;

        /**
         * Calls the instance reset, named do__7 in this class.
         */
        public com2() {
            do__7();
        }

        public com2 do__7() {
            // Both fields point to the same cc.try_ array after reset; reading always copies into
            // a new array before adding, so that shared array is not written here.
            do__2 = cc.try_;
            if_ = cc.try_;
            extends_ = null;
            finally_ = -1;
            return this;
        }

        /**
         * Dispatches on four tags, two per field, and every one of them appends to the existing
         * array rather than replacing it.
         */
        public com2 do__8(br input) {
            while (true) {
                int tag = input.do__4();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 with kind 0; the run length from cc.do__4 sizes a new array
                    // and values are read with new_().
                    case 8: {
                        int length = cc.do__4(input, 8);
                        int i = do__2 == null ? 0 : do__2.length;
                        long[] values = new long[length + i];
                        if (i != 0) {
                            System.arraycopy(do__2, 0, values, 0, i);
                        }
                        for (; i < values.length - 1; i++) {
                            values[i] = input.new_();
                            // Skips the tag between values of the run; the last value is read
                            // after the loop so the next tag stays for the switch.
                            input.do__4();
                        }
                        values[i] = input.new_();
                        do__2 = values;
                        break;
                    }
                    // Tag 10 is field 1 with kind 2: one length-prefixed block holding several
                    // values.
                    case 10: {
                        // Packed form: count the values first, then read them.
                        int limit = input.for__2(input.else_());
                        int position = input.catch_();
                        int count = 0;
                        // First pass reads values only to count them while void_() stays above
                        // zero, so the array can be sized exactly.
                        while (input.void_() > 0) {
                            input.new_();
                            count++;
                        }
                        // Returns to the spot saved by catch_() so the second pass reads the same
                        // values again.
                        input.new__2(position);
                        int i = do__2 == null ? 0 : do__2.length;
                        // With 2 values held and a block of 3, count is 3 and the array has 5
                        // slots; indices 2 to 4 receive the block.
                        long[] values = new long[count + i];
                        if (i != 0) {
                            System.arraycopy(do__2, 0, values, 0, i);
                        }
                        // Unlike the one-per-tag case there are no tags between values, so every
                        // slot is filled in this loop with no trailing read.
                        for (; i < values.length; i++) {
                            values[i] = input.new_();
                        }
                        do__2 = values;
                        // Restores the saved value after the block, before the next tag is read.
                        input.int__2(limit);
                        break;
                    }
                    // Tag 16 is field 2 with kind 0: same one-per-tag append as tag 8, into if_.
                    case 16: {
                        int length = cc.do__4(input, 16);
                        int i = if_ == null ? 0 : if_.length;
                        long[] values = new long[length + i];
                        if (i != 0) {
                            System.arraycopy(if_, 0, values, 0, i);
                        }
                        for (; i < values.length - 1; i++) {
                            values[i] = input.new_();
                            input.do__4();
                        }
                        values[i] = input.new_();
                        if_ = values;
                        break;
                    }
                    // Tag 18 is field 2 with kind 2: the packed block for if_, counted then read
                    // the same way as tag 10.
                    case 18: {
                        // Packed form: count the values first, then read them.
                        int limit = input.for__2(input.else_());
                        int position = input.catch_();
                        int count = 0;
                        while (input.void_() > 0) {
                            input.new_();
                            count++;
                        }
                        input.new__2(position);
                        int i = if_ == null ? 0 : if_.length;
                        long[] values = new long[count + i];
                        if (i != 0) {
                            System.arraycopy(if_, 0, values, 0, i);
                        }
                        for (; i < values.length; i++) {
                            values[i] = input.new_();
                        }
                        if_ = values;
                        input.int__2(limit);
                        break;
                    }
                    // Other tags go to the inherited do__6, which decides whether reading
                    // continues.
                    default:
                        if (!super.do__6(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Writes every element of each array as its own field entry, field 1 then field 2, even
         * when it was read as a packed block.
         */
        @Override
        public void do__4(bs output) throws bs.aux {
            if (do__2 != null && do__2.length > 0) {
                for (int i = 0; i < do__2.length; i++) {
                    output.do__16(1, do__2[i]);
                }
            }
            if (if_ != null && if_.length > 0) {
                for (int i = 0; i < if_.length; i++) {
                    output.do__16(2, if_[i]);
                }
            }
            super.do__4(output);
        }

        /**
         * Per array, adds the for__3 cost of each value plus one per value for its tag, which
         * matches do__4's one write per element.
         */
        @Override
        protected int for_() {
            int size = super.for_();
            if (do__2 != null && do__2.length > 0) {
                int dataSize = 0;
                for (int i = 0; i < do__2.length; i++) {
                    dataSize += bs.for__3(do__2[i]);
                }
                size += dataSize;
                // For do__2 holding three values a, b and c, size grows by for__3(a) + for__3(b) +
                // for__3(c) + 3.
                size += 1 * do__2.length;
            }
            if (if_ != null && if_.length > 0) {
                int dataSize = 0;
                for (int i = 0; i < if_.length; i++) {
                    dataSize += bs.for__3(if_[i]);
                }
                size += dataSize;
                size += 1 * if_.length;
            }
            return size;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof com2)) {
                return false;
            }
            com2 other = (com2) obj;
            // Compares both long arrays with bx.do__5 and then applies the extends_ rule.
            return bx.do__5(do__2, other.do__2)
                    && bx.do__5(if_, other.if_)
                    && (extends_ == null || extends_.if__2() ? other.extends_ == null || other.extends_.if__2() : extends_.equals(other.extends_));
        }

        @Override
        public int hashCode() {
            int result = 17;
            result = result * 31 + getClass().getName().hashCode();
            // Long arrays are hashed through bx.do__2, in the same order equals compares them.
            result = result * 31 + bx.do__2(do__2);
            result = result * 31 + bx.do__2(if_);
            result = result * 31 + ((extends_ == null || extends_.if__2()) ? 0 : extends_.hashCode());
            return result;
        }

        /**
         * Routes the inherited if_ method to do__8.
         */
        @Override
        public bz if_(br input) {
            return do__8(input);
        }
    }
}
