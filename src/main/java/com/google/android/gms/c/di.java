/*
 * Declares an empty package-private interface with no members of its own.
 */
package com.google.android.gms.c;

interface di {
}
