// Stands in for the vivo push SDK's IPushActionListener (vendor jar, not served).
package com.vivo.push;

public interface IPushActionListener {

    void onStateChanged(int state);
}
