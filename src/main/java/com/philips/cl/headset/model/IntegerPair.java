/*
 * Holds two Integer values fixed at construction and returns them unchanged, nulls included.
 */
package com.philips.cl.headset.model;

public final class IntegerPair {
	Integer first;
	Integer second;

	public IntegerPair(Integer first, Integer second) {
		this.first = first;
		this.second = second;
	}
	public final Integer getFirst() {
		return first;
	}
	public final Integer getSecond() {
		return second;
	}
}
