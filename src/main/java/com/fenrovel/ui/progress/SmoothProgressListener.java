/*
 * An empty interface; SmoothProgressBar only stores an instance given to
 * setSmoothProgressListener.
 */
package com.fenrovel.ui.progress;

public interface SmoothProgressListener
{
}
