/*
 * Base listener whose five event hooks all default to no-ops, so a subclass overrides only the
 * events it needs.
 */
package ir.calsatix.ringtone.api.callback;

import java.util.ArrayList;

public abstract class Callback {
    public void onSuccess() {
    }

    public void onListLoaded(ArrayList list) {
    }

    public void onError(String error) {
    }

    public void onStart() {
    }

    public void onResult(Object result) {
    }
}
