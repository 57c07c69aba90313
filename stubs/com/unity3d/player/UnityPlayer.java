package com.unity3d.player;

import android.app.Activity;

/** Stand-in for the Unity engine's UnityPlayer: the current activity, and messages to the game's objects printed on standard output. */
public class UnityPlayer {

	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String param) {
		System.out.println("UnitySendMessage " + gameObject + " " + method + " " + param);
	}
}
