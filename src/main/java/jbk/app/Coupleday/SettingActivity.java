/*
 * Declares an Activity subclass that overrides nothing and sets no layout.
 */
package jbk.app.Coupleday;

import android.app.Activity;

public class SettingActivity extends Activity {
}
