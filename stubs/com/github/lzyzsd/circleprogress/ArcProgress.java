// Stand-in for the circleprogress library's ArcProgress: the app only declares a field of this type.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.view.View;

public class ArcProgress extends View {
    public ArcProgress(Context context) {
        super(context);
    }
}
