/*
 * A static helper that opens NoRootActivity from a Context, rejecting a null context before the
 * intent is built.
 */
package itdo.at.screenresizer.noroot;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class NoRootLauncher {

	public static final void start(Context mContext) {
		Intrinsics.checkNotNullParameter(mContext, "mContext");
		mContext.startActivity(new Intent(mContext, NoRootActivity.class));
	}
}
