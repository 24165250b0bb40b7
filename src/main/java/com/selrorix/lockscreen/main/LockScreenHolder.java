/*
 * Holds a LockScreenController; bindView's 300 ms task creates one.
 */
package com.selrorix.lockscreen.main;

final class LockScreenHolder {


    final LockScreenController controller;

    LockScreenHolder(LockScreenController controller){
       this.controller = controller;
    }

}
