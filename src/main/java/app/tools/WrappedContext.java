package app.tools;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Carries a configuration context (e.g. one with a forced locale) as the activity's base context.
 */
public class WrappedContext extends ContextWrapper {
    public WrappedContext(Context base) {
        super(base);
    }
}
