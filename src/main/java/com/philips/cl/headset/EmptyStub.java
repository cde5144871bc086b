/*
 * Declares an empty final class with no fields or methods.
 */
package com.philips.cl.headset;

public final class EmptyStub {
}
