package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity: the engine, its GL view and the native scenes are not
 * here, so a subclass runs its Java side only; its native methods are not loaded.
 */
public abstract class Cocos2dxActivity extends Activity {
}
