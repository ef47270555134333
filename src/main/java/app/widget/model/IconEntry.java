/*
 * Pairs a drawable and a label with a key, and treats two entries as equal exactly when their keys
 * are equal. hashCode is derived from the key alone, so hash-based collections agree with equals.
 */
package app.widget.model;

import android.graphics.drawable.Drawable;

import java.util.Objects;

public class IconEntry {

    public Drawable icon;
    public String label;
    public String key;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || IconEntry.class != obj.getClass())
            return false;

        IconEntry iconEntry = (IconEntry) obj;

        return key.equals(iconEntry.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key);
    }
}
