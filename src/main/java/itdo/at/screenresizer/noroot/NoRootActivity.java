package itdo.at.screenresizer.noroot;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import at.itdo.screenresizer.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;

import itdo.at.screenresizer.ViewIds;

public final class NoRootActivity extends AppCompatActivity {
	private HashMap _$_findViewCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_root_activity);
		MobileAds.initialize(this);
		((FloatingActionButton) findCachedView(ViewIds.closeButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				NoRootActivity.this.finish();
			}
		});
		((AdView) findCachedView(ViewIds.adView)).loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Caches views by id on first lookup. A null result is stored but still looks like a miss, so
	 * it is looked up again next time.
	 */
	public View findCachedView(int id) {
		if (this._$_findViewCache == null) {
			this._$_findViewCache = new HashMap();
		}
		View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
		if (view == null) {
			view = findViewById(id);
			this._$_findViewCache.put(Integer.valueOf(id), view);
		}
		return view;
	}
}
