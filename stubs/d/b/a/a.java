/*
 * Stand-in for the dialog library d.b.a.a, which can't be had: a real dialog on androidx's
 * AlertDialog. A button dismisses it and calls its listener.
 */
package d.b.a;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class a {
	public interface e_2 {
		void onClick(View view);
	}

	public interface d_2 {
		void onClick(View view);
	}

	private final AlertDialog.Builder builder;

	public a(Activity activity) {
		builder = new AlertDialog.Builder(activity);
	}

	/** Whether back or a touch outside may cancel it. */
	public void c(boolean cancelable) {
		builder.setCancelable(cancelable);
	}

	/** The title. */
	public void g(String title) {
		builder.setTitle(title);
	}

	/** The message. */
	public void d(String message) {
		builder.setMessage(message);
	}

	/** The positive button. */
	public void f(String text, e_2 listener) {
		builder.setPositiveButton(text, (dialog, which) -> listener.onClick(button(dialog, which)));
	}

	/** The negative button. */
	public void e(String text, d_2 listener) {
		builder.setNegativeButton(text, (dialog, which) -> listener.onClick(button(dialog, which)));
	}

	/** Shows it. */
	public void h() {
		builder.show();
	}

	private static View button(DialogInterface dialog, int which) {
		return ((AlertDialog) dialog).getButton(which);
	}
}
