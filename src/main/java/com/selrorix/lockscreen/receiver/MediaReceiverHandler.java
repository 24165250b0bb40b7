/*
 * Forwards storage broadcasts to the curl-page provider: a mounted action calls onSDCardMounted,
 * while removed or shared actions call onSDCardRemoved. Any other action is only logged together
 * with the current mount status.
 */
package com.selrorix.lockscreen.receiver;

import android.content.Context;
import android.content.Intent;

import com.fenrovel.component.provider.ModuleProviders;

import panel.IntentReceiver;
import panel.Logger;
import panel.LoggerFactory;

public class MediaReceiverHandler implements IntentReceiver {
    private static Logger log = LoggerFactory
            .getLogger(MediaReceiverHandler.class);

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        log.warn("action:{} isSDCardMounted:{}", action, ModuleProviders.getStatusProvider().isSDCardMounted());
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            ModuleProviders.getCurlPageProvider().onSDCardMounted();
        } else if (Intent.ACTION_MEDIA_REMOVED.equals(action)
                || Intent.ACTION_MEDIA_SHARED.equals(action)) {
            ModuleProviders.getCurlPageProvider().onSDCardRemoved();
        }
    }

}
