/*
 * Holds the choice of auto screen-off delays, from thirty seconds to never.
 */
package com.solvevex.android.idoccam.Dialog;

import android.app.Dialog;

public class AutoScreenOffDialog extends Dialog {

    protected AutoScreenOffDialog() {
        super(null);
    }

    public enum ScreenOffTime {
        SEC30, MIN1, MIN2, MIN5, NEVER
    }

}
