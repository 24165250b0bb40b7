package panel;

import com.fenrovel.component.provider.impl.StatusHolder;

/**
 * The state of the UI module's messages; it keeps none yet.
 */
public class UiMessageSupport implements StatusHolder {
}
