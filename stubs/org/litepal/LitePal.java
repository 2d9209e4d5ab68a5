// Stand-in for the LitePal ORM library (not served by any registry), written from the app's calls:
// initialize, where(...).count, order(...).find, updateAll and LitePalSupport.save.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LitePal {

    private static Context context;
    private static SQLiteDatabase database;

    private LitePal() {
    }

    /**
     * Keeps the application context. A database opened for an earlier context is closed, so each
     * new Application (one per Robolectric test) gets its own.
     */
    public static synchronized void initialize(Context context) {
        LitePal.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Opens the database named in assets/litepal.xml on first use; a table is created for every
     * mapped class that does not have one yet.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) was not called");
            }
            String dbName = null;
            int version = 1;
            List<String> mappings = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                        event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String tag = parser.getName();
                    if ("dbname".equals(tag)) {
                        dbName = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(tag)) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                    } else if ("mapping".equals(tag)) {
                        mappings.add(parser.getAttributeValue(null, "class").trim());
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read assets/litepal.xml", e);
            }
            if (dbName == null) {
                throw new IllegalStateException("litepal.xml has no dbname");
            }
            if (!dbName.endsWith(".db")) {
                dbName += ".db";
            }
            database = new SQLiteOpenHelper(context, dbName, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(db, mappings);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Upgrading only runs CREATE TABLE IF NOT EXISTS, so it adds tables for
                    // mappings that have none. LitePal instead compares each model with its table
                    // when the version changes and adds or drops columns to match. Here, a field
                    // added to a model whose table already exists gets no column.
                    createTables(db, mappings);
                }
            }.getWritableDatabase();
        }
        return database;
    }

    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        if (conditions != null && conditions.length > 0) {
            query.where = conditions[0];
            query.args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        return query;
    }

    public static FluentQuery order(String column) {
        FluentQuery query = new FluentQuery();
        query.orderBy = column;
        return query;
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        String where = null;
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            where = conditions[0];
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        return getDatabase().update(modelClass.getSimpleName(), values, where, args);
    }

    /** The query built by where() or order(). */
    public static final class FluentQuery {
        private String where;
        private String[] args;
        private String orderBy;

        private FluentQuery() {
        }

        public int count(Class<?> modelClass) {
            return (int) DatabaseUtils.queryNumEntries(getDatabase(), modelClass.getSimpleName(),
                    where, args);
        }

        public <T> List<T> find(Class<T> modelClass) {
            List<T> result = new ArrayList<>();
            try (Cursor cursor = getDatabase().query(modelClass.getSimpleName(), null, where, args,
                    null, null, orderBy)) {
                Constructor<T> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                List<Field> fields = columnFields(modelClass);
                while (cursor.moveToNext()) {
                    T row = constructor.newInstance();
                    for (Field field : fields) {
                        int index = cursor.getColumnIndex(field.getName());
                        if (index < 0 || cursor.isNull(index)) {
                            continue;
                        }
                        Class<?> type = field.getType();
                        if (type == int.class || type == Integer.class) {
                            field.set(row, cursor.getInt(index));
                        } else if (type == long.class || type == Long.class) {
                            field.set(row, cursor.getLong(index));
                        } else {
                            // Any field that is not int or long is filled from the column's string
                            // value, so a boolean, float or double field fails here; LitePal reads
                            // those types back as their own values.
                            field.set(row, cursor.getString(index));
                        }
                    }
                    result.add(row);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot build " + modelClass.getName(), e);
            }
            return result;
        }
    }

    private static void createTables(SQLiteDatabase db, List<String> mappings) {
        for (String className : mappings) {
            Class<?> modelClass;
            try {
                modelClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("mapped class not found: " + className, e);
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(modelClass.getSimpleName())
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columnFields(modelClass)) {
                if (field.getName().equals("id")) {
                    continue;
                }
                Class<?> type = field.getType();
                // Only int and long, boxed or not, become INTEGER columns and every other type
                // becomes TEXT, whereas LitePal also gives boolean, float, double and Date fields
                // their own column types.
                boolean integer = type == int.class || type == Integer.class
                        || type == long.class || type == Long.class;
                sql.append(", ").append(field.getName()).append(integer ? " INTEGER" : " TEXT");
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    /** The declared non-static fields of the class, made accessible; includes id. */
    private static List<Field> columnFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }
}
