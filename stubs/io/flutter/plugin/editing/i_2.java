// Stand-in for the engine's text-input plugin: just the state that ChannelHandler reads and sets.
package io.flutter.plugin.editing;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;

import inputs.TaggedId;
import store.Registry;
import systemchannels.EditingState;
import systemchannels.InputConfiguration;

public class i_2 {
    public final View a;
    public final InputMethodManager b;
    public final AutofillManager c;
    public TaggedId e = new TaggedId(1, 0);
    public InputConfiguration f;
    public Registry g;
    public e_2 h;
    public boolean i;
    public Object j;
    public Rect m;
    public EditingState o;
    public boolean p;

    public i_2(View view) {
        a = view;
        b = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        c = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? view.getContext().getSystemService(AutofillManager.class) : null;
        h = new e_2(null, view);
    }

    /** Leaves the current field: autofill is told the field's view was exited. */
    public void d() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && c != null && g != null) {
            c.notifyViewExited(a, g.id.hashCode());
        }
    }

    /** Keeps the configuration's autofill entry, or none. */
    public void e(InputConfiguration configuration) {
        g = configuration == null ? null : configuration.autofill;
    }
}
