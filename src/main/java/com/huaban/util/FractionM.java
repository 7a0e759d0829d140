package com.huaban.util;

/**
 * A fraction numerator/denominator, kept exact until it is turned into a float.
 */
public class FractionM {

	private long numerator;
	private long denominator;

	public FractionM(int numerator, int denominator) {
		if (denominator == 0) {
			throw new IllegalArgumentException("denominator is 0");
		}
		this.numerator = numerator;
		this.denominator = denominator;
		reduce();
	}

	/** Multiplies this fraction by another one (this object changes). */
	public void multiple(FractionM other) {
		numerator *= other.numerator;
		denominator *= other.denominator;
		reduce();
	}

	public float toFloat() {
		return (float) numerator / denominator;
	}

	private void reduce() {
		long a = Math.abs(numerator), b = Math.abs(denominator);
		while (b != 0) {
			long t = a % b;
			a = b;
			b = t;
		}
		if (a > 1) {
			numerator /= a;
			denominator /= a;
		}
	}
}
