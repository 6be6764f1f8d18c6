/*
 * Two message types are read from and written to the protocol buffer wire format: aux carries one
 * string, and con carries twelve scalar fields plus a repeated list of aux entries. Each type's
 * read loop takes tags until it gets 0 or until the inherited handler rejects an unknown tag. Each
 * type's write method and size method test the fields with the same conditions, so the computed
 * size matches the bytes written. Default values (null or "" strings, zero numbers) are never
 * written. The clearing methods set every field to its default, and con's list default is aux's
 * single shared empty array.
 */
package com.google.android.gms.signin;

public interface cd {

  final static class aux extends bt<aux> {

    /**
     * Created on first use and shared by every cleared con. It is volatile so that the
     * double-checked lock in do__7 publishes the finished array to other threads.
     */
    private static volatile aux[] if_;

    /**
     * string, field 1
     */
    public String do__2;

    public aux() {
      // Starts from cleared defaults, so do__2 is "" rather than null before any read.
      if__2();
    }

    /**
     * Shared empty array, created on first use.
     *
     * @return the empty array
     */
    public static aux[] do__7() {
      if (if_ == null) {
        synchronized (bx.for_) {
          // The second null test inside the lock stops two threads from each creating an array.
          // The array has no elements, so sharing one instance is harmless.
          if (if_ == null) {
            if_ = new aux[0];
          }
        }
      }
      return if_;
    }

    /**
     * Reads the fields from the given stream.
     *
     * @param input The proto message stream
     * @return this message
     */
    public aux do__8(br input) {
      while (true) {
        // Each tag is (field number << 3) | wire type. For example, 10 is field 1 with wire type 2
        // (length-delimited), which is the only tag this type handles itself.
        int tag = input.do__4();
        switch (tag) {
          case 0: return this;
          default: {
            // Tags not listed here go to the inherited handler. A false result ends parsing and
            // keeps the fields read so far.
            if (!super.do__6(input, tag)) {
              return this;
            }
            break;
          }
          case 10:
          {
            do__2 = input.char_();
            break;
          }
        }
      }
    }

    /**
     * Writes the set fields to the given stream.
     *
     * @param output The output stream
     */
    @Override
    public void do__4(bs output) throws bs.aux {
      // A null value and "" both write nothing, so either one reads back as "".
      if (this.do__2 != null && !this.do__2.equals("")) {
        output.do__18(1, this.do__2);
      }
      super.do__4(output);
    }

    @Override
    protected int for_() {
      int size = super.for_();
      // Must use the same test as do__4, or the size and the written bytes disagree.
      if (do__2 != null && !do__2.equals("")) {
        size += bs.if__6(1, do__2);
      }
      return size;
    }

    @Override
    public bz if_(br input) {
      // Routes the inherited parse entry point to do__8.
      return do__8(input);
    }

    /**
     * @return this message, cleared
     */
    public aux if__2() {
      this.do__2 = "";
      // The inherited extends_ and finally_ are reset along with the field.
      this.extends_ = null;
      this.finally_ = -1;
      return this;
    }
  }

  /**
   * The thirteen-field message: fields 1 to 12 are scalars, and field 13 nests aux entries,
   * appended by each tag 106 that is read.
   */
  final static class con extends bt<con> {

    /**
     * string, field 1
     */
    public String do__2;

    /**
     * string, field 2
     */
    public String if_;

    /**
     * int64, field 3
     */
    public long for_;

    /**
     * string, field 4
     */
    public String int_;

    /**
     * int32, field 5
     */
    public int new_;

    /**
     * int32, field 6
     */
    public int try_;

    /**
     * string, field 7
     */
    public String byte_;

    /**
     * string, field 8
     */
    public String case_;

    /**
     * string, field 9
     */
    public String char_;

    /**
     * string, field 10
     */
    public String else_;

    /**
     * string, field 11
     */
    public String goto_;

    /**
     * int32, field 12; only 0, 1 and 2 are accepted when reading
     */
    public int long_;

    /**
     * repeated message, field 13
     */
    public aux[] this_;

    public con() {
      do__8();
    }

    /**
     * Parse out the fields from a given byte array
     *
     * @param data The serialized message
     * @return the parsed message
     */
    public static con do__7(byte[] data) {
      // Parses data into a fresh instance through bz.do__2 and returns that call's result.
      return bz.do__2(new con(), data);
    }

    public con do__8() {
      this.do__2 = "";
      this.if_ = "";
      this.for_ = 0L;
      this.int_ = "";
      this.new_ = 0;
      this.try_ = 0;
      this.byte_ = "";
      this.case_ = "";
      this.char_ = "";
      this.else_ = "";
      this.goto_ = "";
      this.long_ = 0;
      // Every cleared instance gets aux's one shared empty array, not a new one. Reads of field 13
      // build a new array instead of filling this one.
      this.this_ = aux.do__7();
      this.extends_ = null;
      this.finally_ = -1;
      return this;
    }

    /**
     * Reads the fields from the given stream.
     *
     * @param input The proto message stream
     * @return this message
     */
    public con do__9(br input) {
      while (true) {
        int tag = input.do__4();
        switch (tag) {
          case 0: return this;
          default: {
            if (!super.do__6(input, tag)) {
              return this;
            }
            break;
          }
          case 10:
          {
            this.do__2 = input.char_();
            break;
          }
          case 18:
          {
            this.if_ = input.char_();
            break;
          }
          case 24:
          {
            // Tag 24 is field 3 as a varint (3 << 3 | 0). It fills the long field.
            this.for_ = input.try_();
            break;
          }
          case 34:
          {
            this.int_ = input.char_();
            break;
          }
          case 40:
          {
            this.new_ = input.byte_();
            break;
          }
          case 48:
          {
            this.try_ = input.byte_();
            break;
          }
          case 58:
          {
            this.byte_ = input.char_();
            break;
          }
          case 66:
          {
            this.case_ = input.char_();
            break;
          }
          case 74:
          {
            this.char_ = input.char_();
            break;
          }
          case 82:
          {
            this.else_ = input.char_();
            break;
          }
          case 90:
          {
            this.goto_ = input.char_();
            break;
          }
          case 96:
          {
            // Values outside 0 to 2 are dropped, and the field keeps its prior value. For example,
            // reading 5 after an earlier 1 leaves long_ at 1.
            int value = input.byte_();
            switch (value) {
              case 0:
              case 1:
              case 2:
                this.long_ = value;
                break;
              default: break;
            }
            break;
          }
          case 106:
          {
            // arrayLength, taken from cc.do__4, sizes the new part of the array. Entries already
            // held from earlier 106 tags are kept in front.
            int arrayLength = cc.do__4(input, 106);
            aux[] entries;
            if (this.this_ == null) {
              entries = new aux[arrayLength +  0];
            } else {
              entries = new aux[arrayLength + this.this_.length];
              System.arraycopy(this.this_, 0, entries, 0, this.this_.length);
            }
            // Worked example: with 2 existing entries and arrayLength 3, entries has 5 slots, and
            // i starts at 2. The loop fills slots 2 and 3, and slot 4 is filled after the loop.
            int i = this.this_ == null ? 0 : this.this_.length;
            for (; i < entries.length - 1; i++) {
              entries[i] = new aux();
              input.do__6(entries[i]);
              // Between entries, the same call that yields tag at the loop head is made again. The
              // last entry skips it, so the outer loop reads the next tag itself.
              input.do__4();
            }
            entries[i] = new aux();
            input.do__6(entries[i]);
            this.this_ = entries;
            break;
          }
        }
      }
    }

    @Override
    public void do__4(bs output)
            throws bs.aux {
      if (this.do__2 != null && !this.do__2.equals("")) {
        output.do__18(1, this.do__2);
      }
      if (this.if_ != null && !this.if_.equals("")) {
        output.do__18(2, this.if_);
      }
      if (this.for_ != 0) {
        // Each field's write call here must stay paired with its size call in for_: do__18 with
        // if__6, if__11 with for_, do__15 with if__4, and do__17 with for__2.
        output.if__11(3, this.for_);
      }
      if (this.int_ != null && !this.int_.equals("")) {
        output.do__18(4, this.int_);
      }
      if (this.new_ != 0) {
        output.do__15(5, this.new_);
      }
      if (this.try_ != 0) {
        output.do__15(6, this.try_);
      }
      if (this.byte_ != null && !this.byte_.equals("")) {
        output.do__18(7, this.byte_);
      }
      if (this.case_ != null && !this.case_.equals("")) {
        output.do__18(8, this.case_);
      }
      if (this.char_ != null && !this.char_.equals("")) {
        output.do__18(9, this.char_);
      }
      if (this.else_ != null && !this.else_.equals("")) {
        output.do__18(10, this.else_);
      }
      if (this.goto_ != null && !this.goto_.equals("")) {
        output.do__18(11, this.goto_);
      }
      // An int field equal to 0 is left out, so it reads back as the cleared default 0.
      if (this.long_ != 0) {
        output.do__15(12, this.long_);
      }
      if (this.this_ != null && this.this_.length > 0) {
        for (int i = 0; i < this.this_.length; i++) {
          aux element = this.this_[i];
          // Null slots in the list are skipped here and in for_, so they are lost on a round trip.
          if (element != null) {
            output.do__17(13, element);
          }
        }
      }
      super.do__4(output);
    }

    @Override
    protected int for_() {
      // Adds each field's encoded size under the same condition that do__4 uses to write it.
      int size = super.for_();
      if (this.do__2 != null && !this.do__2.equals("")) {
        size += bs.if__6(1, this.do__2);
      }
      if (this.if_ != null && !this.if_.equals("")) {
        size += bs.if__6(2, this.if_);
      }
      if (this.for_ != 0) {
        size += bs.for_(3, this.for_);
      }
      if (this.int_ != null && !this.int_.equals("")) {
        size += bs.if__6(4, this.int_);
      }
      if (this.new_ != 0) {
        size += bs.if__4(5, this.new_);
      }
      if (this.try_ != 0) {
        size += bs.if__4(6, this.try_);
      }
      if (this.byte_ != null && !this.byte_.equals("")) {
        size += bs.if__6(7, this.byte_);
      }
      if (this.case_ != null && !this.case_.equals("")) {
        size += bs.if__6(8, this.case_);
      }
      if (this.char_ != null && !this.char_.equals("")) {
        size += bs.if__6(9, this.char_);
      }
      if (this.else_ != null && !this.else_.equals("")) {
        size += bs.if__6(10, this.else_);
      }
      if (this.goto_ != null && !this.goto_.equals("")) {
        size += bs.if__6(11, this.goto_);
      }
      if (this.long_ != 0) {
        size += bs.if__4(12, this.long_);
      }
      if (this.this_ != null && this.this_.length > 0) {
        for (int i = 0; i < this.this_.length; i++) {
          aux element = this.this_[i];
          if (element != null) {
            size += bs.for__2(13, element);
          }
        }
      }
      return size;
    }

    @Override
    public bz if_(br input) {
      return do__9(input);
    }
  }
}
