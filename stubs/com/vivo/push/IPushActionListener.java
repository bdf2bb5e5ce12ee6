// Stands in for the vivo push SDK's IPushActionListener (the vendor's push service can't be had here).
package com.vivo.push;

public interface IPushActionListener {

    void onStateChanged(int state);
}
