// Stand-in for the LitePal ORM library (not served by any registry), written from the app's calls:
// beans extend this class and call save().
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class LitePalSupport {

    /**
     * Inserts this object as a new row of the table named after its class, one column per
     * declared non-static field except id, then writes the new row id into the id field.
     */
    public boolean save() {
        try {
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field field : getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                String name = field.getName();
                Object value = field.get(this);
                if (name.equals("id")) {
                    idField = field;
                } else if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else {
                    values.put(name, value.toString());
                }
            }
            // Always inserts a new row. LitePal's save updates the existing row when the object
            // has been saved before.
            long rowId = LitePal.getDatabase().insert(getClass().getSimpleName(), null, values);
            if (rowId == -1) {
                return false;
            }
            if (idField != null) {
                idField.setInt(this, (int) rowId);
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot read " + getClass().getName(), e);
        }
    }
}
