/*
 * Activity subclass that declares no members, so it behaves as a plain Activity.
 */
package com.philips.cl.headset.activity;

import android.app.Activity;

public class SystemManager extends Activity{
}
