/*
 * Runnable that LockScreenController.onResume posts 500 ms after resuming and onNewIntent cancels;
 * it resumes the curl page and turns curl touch back on. It reads the controller's lockContainer
 * only when it runs, so it does nothing once unbind has cleared that field.
 */
package com.selrorix.lockscreen.main;

import android.view.ViewGroup;

import com.fenrovel.component.provider.ModuleProviders;

 final class CurlResumeTask implements Runnable {

    final LockScreenController owner;

     CurlResumeTask (LockScreenController controller){
         this.owner = controller;
     }

    @Override
    public void run() {
        owner.log.warn("curlViewOnResume");
        if (owner.lockContainer != null) {
            ModuleProviders.getCurlPageProvider().onResume();
            ModuleProviders.getCurlPageProvider().setCurlTouchEnabled(true); // 能够响应touch事件
            ViewGroup contentView = (ViewGroup) owner.lockContainer.getContent();
            int childCount = contentView.getChildCount();
            owner.log.warn("ChildCount:{}", childCount);
            // The curl view goes back into slot 10 only when the container's content group has no
            // children; with any child present nothing is added.
            if(childCount == 0){
                owner.lockContainer.setChild(10, ModuleProviders.getCurlPageProvider().getView());
            }
        }
    }
}
