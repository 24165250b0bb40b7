/*
 * Keeps a static flag for whether the curl view is showing and opens the store entry point.
 * setShowing notifies CurlShowUtil before it stores the flag. gotoSelrorixStore first tells the
 * lockscreen provider, then picks its target from a product flag.
 */
package panel;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.StateChecker;
import com.fenrovel.planting.utils.CurlShowUtil;
import com.fenrovel.planting.utils.IntentUtil;
import com.fenrovel.util.function.Product;

public final class CurlViewController {
	private static Logger LOG = LoggerFactory.getLogger(CurlViewController.class);
	private static boolean showing = false;

	/**
	 * onShow runs on every call with true, repeats included, before the flag is updated.
	 */
	public static void setShowing(boolean showing) {
		LOG.warn("setShowing isShowing:{}", Boolean.valueOf(showing));
		if (showing) {
			CurlShowUtil.onShow();
		}
		CurlViewController.showing = showing;
	}

	public static boolean isShowing() {
		return showing;
	}

	public static void gotoSelrorixStore() {
		LOG.warn("gotoSelrorixStore isShowing:{}", Boolean.valueOf(showing));
		ModuleProviders.getLockscreenProvider().onGotoStore();
		// Under this flag, the store app's details page opens only when the state checker is ready
		// and valid. Any Throwable, including a missing store activity, is logged and swallowed.
		// Otherwise a custom homepage action is started with no such checks.
		if (Product.gionee.isEnable()) {
			try {
				StateChecker stateChecker = ModuleProviders
						.getUIProvider().getStateChecker();
				if ((stateChecker.isReady()) && (stateChecker.isValid())) {
					Intent intent = new Intent("android.intent.action.VIEW",
							Uri.parse("market://details?id=com.selrorix"));
					intent.setComponent(new ComponentName("com.android.vending",
							"com.google.android.finsky.activities.MainActivity"));
					// FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a
					// non-activity context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					IntentUtil.startActivity(intent);
				}
			} catch (Throwable e) {
				Log.d("google_play", e.toString());
			}
		} else {
			Intent intent = new Intent();
			intent.setAction("com.selrorix.intent.action.OPEN_HOMEPAGE");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			IntentUtil.startActivity(intent);
		}
	}

}
