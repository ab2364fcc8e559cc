/*
 * Parses text into an Int in a given radix and returns null for any of these: empty text, a
 * leading character below '0' other than a sign, a sign with nothing after it, any non-digit, or a
 * value outside the Int range. The one-argument overload uses radix 10. Digits accumulate as a
 * negative number that is checked against a limit depending on the sign.
 */
package f.i;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

/**
 * Parses without throwing: each bad input yields null instead of an exception.
 */
class StringNumberConversions {

	public static final Integer toIntOrNull(String str, int radix) {
		Intrinsics.checkNotNullParameter(str, "$this$toIntOrNull");
		CharsKt.checkRadix(radix);
		int len = str.length();
		if (len == 0) {
			return null;
		}

		int result = 0;
		int start = 1;
		boolean negative;
		char firstChar = str.charAt(0);
		// A non-negative result means the first char is a digit and parsing starts at index 0.
		int c = Intrinsics.compare(firstChar, '0');
		// A positive result is held down to -Integer.MAX_VALUE, so the final -result cannot
		// overflow; a minus sign lowers the limit to Integer.MIN_VALUE.
		int limit = -Integer.MAX_VALUE;
		if (c < 0) {
			// A lone sign has no digits, so it is rejected.
			if (len == 1) {
				return null;
			}

			if (firstChar == '-') {
				negative = true;
				limit = Integer.MIN_VALUE;
			} else if (firstChar != '+') {
				return null;
			} else {
				negative = false;
			}
		} else {
			negative = false;
			start = 0;
		}
		// The value is accumulated as a negative number so that Integer.MIN_VALUE fits
		int limitForMaxRadix = -59652323;
		// -59652323 is Integer.MIN_VALUE / 36 truncated, which is never below limit / radix for
		// any radix up to 36, so passing it only triggers the exact check.
		int limitBeforeMul = limitForMaxRadix;
		for (int index = start; index < len; index++) {
			char ch = str.charAt(index);
			int digit = CharsKt.digitOf(ch, radix);
			if (digit < 0) {
				return null;
			}
			// The first crossing refines the bound to limit / radix; a second crossing means
			// overflow.
			if (result < limitBeforeMul) {
				if (limitBeforeMul == limitForMaxRadix) {
					limitBeforeMul = limit / radix;
					if (result < limitBeforeMul) {
						return null;
					}
				} else {
					return null;
				}
			}
			int n = result * radix;
			int value = limit + digit;
			// n - digit would fall below limit. Base 10, positive, "2147483648": n = -2147483640,
			// limit + 8 = -2147483639.
			if (n < value) {
				return null;
			}
			result = n - digit;
		}
		// Base 10, "-2147483648": before the last digit, result is -214748364, equal to limit /
		// 10; n = -2147483640 equals limit + 8, so result becomes Integer.MIN_VALUE and is
		// returned as is.
		if (negative) {
			return Integer.valueOf(result);
		}
		return Integer.valueOf(-result);
	}

	public static Integer toIntOrNull(String str) {
		Intrinsics.checkNotNullParameter(str, "$this$toIntOrNull");
		return StringNumberConversions.toIntOrNull(str, 10);
	}
}
