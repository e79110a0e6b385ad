package com.solvevex.android.idoccam;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/** ButterKnife's click debounce is a static flag that a click left unidled in an earlier test keeps off. */
public final class Clicks {
    private Clicks() {}

    public static void enable() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
