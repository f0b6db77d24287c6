/*
 * Declares an empty public class with no fields or methods.
 */
package com.calvemex.chexuan;

public class NativeMethed {
}
