// Stands in for Unity's player class (com.unity3d.player.UnityPlayer from unity-classes.jar, which no
// registry serves): only the game's current activity, which the Unity bridge reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    public static Activity currentActivity;
}
