/*
 * Final class with no members; it holds nothing and cannot be extended.
 */
package com.smart.fast.charger101;

public final class ConstantsHolder {
}
