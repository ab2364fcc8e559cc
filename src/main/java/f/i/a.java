package f.i;

/**
 * Radix and digit helpers for the parsers in this package.
 */
final class a {
	/**
	 * Returns the radix, or throws IllegalArgumentException when it is outside 2..36.
	 */
	static int a(int radix) {
		if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
			throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
		}
		return radix;
	}

	/**
	 * The value of the digit in the radix, or -1 when it is not a digit there.
	 */
	static int b(char ch, int radix) {
		return Character.digit(ch, radix);
	}
}
