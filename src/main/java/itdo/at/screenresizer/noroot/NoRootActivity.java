/*
 * Shows a screen with a close button that finishes the activity and a banner ad that is loaded
 * after ads are initialized. Views are found through a lazily filled id-to-view cache.
 */
package itdo.at.screenresizer.noroot;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import at.itdo.screenresizer.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;

public final class NoRootActivity extends AppCompatActivity {
	private HashMap<Integer, View> viewCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_root_activity);
		MobileAds.initialize(this);
		findCachedView(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				NoRootActivity.this.finish();
			}
		});
		((AdView) findCachedView(R.id.adView)).loadAd(new AdRequest.Builder().build());
	}

	/**
	 * The cache is created on first use. A lookup that finds nothing stores null, and since get
	 * then returns null, the view is searched again next time. Only meaningful after
	 * setContentView.
	 */
	public View findCachedView(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap<>();
		}
		View view = this.viewCache.get(Integer.valueOf(id));
		if (view == null) {
			view = findViewById(id);
			this.viewCache.put(Integer.valueOf(id), view);
		}
		return view;
	}
}
