// Stand-in for the Unity engine (not the real engine): a message to the engine is written to the log.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Unlike Unity, which calls that method on the named GameObject, this stub only logs the
        // message.
        Log.i("UnityPlayer", gameObject + "." + method + ": " + message);
    }
}
