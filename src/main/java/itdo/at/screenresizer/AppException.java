/*
 * A checked exception whose message is required; a null message throws after the superclass
 * constructor has already run.
 */
package itdo.at.screenresizer;

import kotlin.jvm.internal.Intrinsics;

public final class AppException extends Exception {
	public AppException(String message) {
		super(message);
		Intrinsics.checkNotNullParameter(message, "message");
	}
}
