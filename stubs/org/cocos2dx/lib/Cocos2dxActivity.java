// Stand-in for the Cocos2d-x engine's activity, which is not to be had here:
// a plain Activity, so that the game's AppActivity and the plug-ins run on it.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * No GL view or native library, unlike the engine's activity.
 */
public class Cocos2dxActivity extends Activity {
}
