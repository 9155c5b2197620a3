/*
 * Keeps the Context it was built with, so that setting a title resource also sets the inherited
 * name to that resource's text.
 */
package ir.calsatix.ringtone.model;

import android.content.Context;

/**
 * An item named by a string resource: its name is that resource's text.
 */
public class ResourceItem extends NamedItem {

    private final Context context;
    private int titleResId;
    private boolean enabled;

    public ResourceItem(Context context) {
        this.context = context;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
        // A later setName call replaces this text, but the resource id stays as it was.
        setName(context.getString(titleResId));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
