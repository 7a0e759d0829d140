/*
 * Listener interface whose single method is passed an integer status on a change.
 */
package com.huaban.ui.view.memory.msm;

public interface MessageChangedObserver
{
    public void onChange(int status);
}
