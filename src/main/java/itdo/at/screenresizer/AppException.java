package itdo.at.screenresizer;

/**
 * Checked exception carrying only a message; callers must declare or catch it.
 */
public final class AppException extends Exception {
	public AppException(String message) {
		super(message);
		f.g.b.b_2.b(message, "message");
	}
}
