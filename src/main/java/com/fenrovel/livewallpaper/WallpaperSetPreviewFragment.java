/*
 * Fragment that shows a live preview of one wallpaper, given by the wallpaper_id bundle entry,
 * inside the activity's preview layout. Clicking the preview text applies that wallpaper. The
 * WallpaperSetCardContainer built in createPreviewView owns the preview view and follows the
 * fragment's resume and pause calls.
 */
package com.fenrovel.livewallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.livewallpaper.util.WallpaperSetCardContainer;
import com.fenrovel.planting.utils.SelrorixFragment;
import com.selrorix.R;

import panel.Logger;
import panel.LoggerFactory;

public class WallpaperSetPreviewFragment extends SelrorixFragment {

	private static Logger log = LoggerFactory.getLogger(WallpaperSetPreviewFragment.class);
	String wallpaperId;
	private RelativeLayout previewLayout;
	private TextView previewText;
	private WallpaperSetCardContainer cardContainer;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		log.info("onCreateView...");
		// Inflated with a null parent, so the root's XML layout parameters are not applied; the
		// views used later are found through the activity, not through this returned view.
		return LayoutInflater.from(ModuleProviders.getContext()).inflate(R.layout.layout_wallpaper_set_preview_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		wallpaperId = getBundle().getString("wallpaper_id");
		
		View view = createPreviewView(ModuleProviders.getContext(), wallpaperId);
		previewLayout = (RelativeLayout)getActivity().findViewById(R.id.wallpaper_set_preview_relativelayout);
		previewLayout.addView(view);
		// cardContainer exists only after createPreviewView runs above; onResume and onPause rely
		// on onActivityCreated having set it.
		cardContainer.onResume();
		
		previewText = (TextView)getActivity().findViewById(R.id.wallpaper_set_preview_textview);
		
		previewText.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				ModuleProviders.getSuicideManagerProvider().setWallpaperSelected(true);
		    	// Marks the wallpaper as selected for the suicide manager and passes the id with
		    	// both flags true, unlike applyWallpaper's false, false, then closes the activity.
		    	ModuleProviders.getRenderEngineProvider().setEngineOptions(wallpaperId, true, true);
				getActivity().finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		cardContainer.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		cardContainer.onPause();
	}

	@SuppressLint("InflateParams")
    private synchronized View createPreviewView(Context context, String wallpaperId) {
		cardContainer = new WallpaperSetCardContainer(context);
		return cardContainer.bindView(false, wallpaperId);
	}
}
