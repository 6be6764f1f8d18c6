/*
 * Holds a volatile value that do__2 clears; the nested aux pairs a value with a string key.
 */
package com.google.android.gms.c;

public final class com9<L> {
    private volatile L do__2;

    public void do__2() {
        this.do__2 = null;
    }

    public static final class aux<L> {
        private L do__2;
        private String if_;

        @Override
        public boolean equals(Object obj) {
            boolean equal = true;
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof aux)) {
                return false;
            }
            aux other = (aux) obj;
            // Values compare by reference and keys by string equality; a null if_ on this side
            // throws NullPointerException.
            if (this.do__2 != other.do__2 || !this.if_.equals(other.if_)) {
                equal = false;
            }
            return equal;
        }

        @Override
        public int hashCode() {
            // identityHashCode matches the reference comparison in equals, so equal keys hash
            // alike.
            return (System.identityHashCode(this.do__2) * 31) + this.if_.hashCode();
        }
    }
}
