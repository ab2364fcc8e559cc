package itdo.at.screenresizer.noroot;

import android.content.Context;
import android.content.Intent;

import f.g.b.b_2;

public final class NoRootLauncher {

	/**
	 * No NEW_TASK flag is added, so mContext should be an Activity.
	 */
	public static final void start(Context mContext) {
		b_2.b(mContext, "mContext");
		mContext.startActivity(new Intent(mContext, NoRootActivity.class));
	}
}
