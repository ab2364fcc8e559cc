package itdo.at.screenresizer;

import at.itdo.screenresizer.R;

/**
 * Ids of the views in no_root_activity.
 */
public final class ViewIds {
	public static final int closeButton = R.id.closeButton;
	public static final int adView = R.id.adView;
}
