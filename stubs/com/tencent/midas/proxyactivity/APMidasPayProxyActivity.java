/** Stand-in for Tencent Midas (billing service): its pay proxy activity (empty). */
package com.tencent.midas.proxyactivity;

import android.app.Activity;

public class APMidasPayProxyActivity extends Activity {
}
