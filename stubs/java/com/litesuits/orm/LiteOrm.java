// Stand-in for LiteOrm (com.litesuits.orm), written from the app's calls.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Maps classes to SQLite tables: @Table names the table, each declared instance field is a column. */
public class LiteOrm {
    private static LiteOrm instance;
    private final SQLiteDatabase db;
    private final Set<Class<?>> ready = new HashSet<>();

    private LiteOrm(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized LiteOrm newSingleInstance(Context context, String dbName) {
        if (instance == null) {
            instance = new LiteOrm(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        }
        return instance;
    }

    public <T> ArrayList<T> query(Class<T> c) {
        return query(new QueryBuilder<>(c));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        List<Field> fields = columns(qb.type);
        ArrayList<T> rows = new ArrayList<>();
        try (Cursor cur = db.query(table(qb.type), null, qb.where, strings(qb.args), null, null, null)) {
            while (cur.moveToNext()) {
                T row = create(qb.type);
                for (Field f : fields) {
                    int i = cur.getColumnIndex(f.getName());
                    if (i < 0) continue;
                    Class<?> t = f.getType();
                    if (cur.isNull(i)) {
                        if (!t.isPrimitive()) f.set(row, null);
                    } else if (t == int.class || t == Integer.class) {
                        f.set(row, cur.getInt(i));
                    } else if (t == long.class || t == Long.class) {
                        f.set(row, cur.getLong(i));
                    } else {
                        f.set(row, cur.getString(i));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** Inserts o; a zero auto-increment key is left to SQLite and then set to the new row id. */
    public long save(Object o) {
        ContentValues values = new ContentValues();
        Field key = null;
        try {
            for (Field f : columns(o.getClass())) {
                Object v = f.get(o);
                if (auto(f) && v != null && ((Number) v).longValue() == 0) {
                    key = f;
                } else if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Number) {
                    // Every Number is written as a long here, so a float or double loses its
                    // fraction, unlike LiteOrm, which stores floating-point fields as they are.
                    values.put(f.getName(), ((Number) v).longValue());
                } else {
                    values.put(f.getName(), v.toString());
                }
            }
            long id = db.insert(table(o.getClass()), null, values);
            if (key != null && id != -1) {
                Class<?> t = key.getType();
                key.set(o, t == long.class || t == Long.class ? (Object) id : (Object) (int) id);
            }
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public int delete(WhereBuilder wb) {
        columns(wb.type);
        return db.delete(table(wb.type), wb.where, strings(wb.args));
    }

    private static String table(Class<?> c) {
        Table t = c.getAnnotation(Table.class);
        return t != null ? t.value() : c.getSimpleName();
    }

    private static boolean auto(Field f) {
        PrimaryKey k = f.getAnnotation(PrimaryKey.class);
        return k != null && k.value() == AssignType.AUTO_INCREMENT;
    }

    private static boolean integer(Field f) {
        Class<?> t = f.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String[] strings(Object[] args) {
        if (args == null) return null;
        String[] s = new String[args.length];
        for (int i = 0; i < args.length; i++) s[i] = String.valueOf(args[i]);
        return s;
    }

    /** Creates c's table if needed and adds the columns it lacks (tables may be shared by classes). */
    private synchronized List<Field> columns(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
            f.setAccessible(true);
            fields.add(f);
        }
        if (!ready.contains(c)) {
            String t = table(c);
            StringBuilder defs = new StringBuilder();
            for (Field f : fields) {
                defs.append(defs.length() == 0 ? "" : ", ").append(f.getName())
                        .append(auto(f) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : integer(f) ? " INTEGER" : " TEXT");
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS " + t + " (" + defs + ")");
            Set<String> have = new HashSet<>();
            try (Cursor cur = db.rawQuery("PRAGMA table_info(" + t + ")", null)) {
                while (cur.moveToNext()) have.add(cur.getString(cur.getColumnIndexOrThrow("name")));
            }
            for (Field f : fields) {
                if (!have.contains(f.getName())) {
                    db.execSQL("ALTER TABLE " + t + " ADD COLUMN " + f.getName() + (integer(f) ? " INTEGER" : " TEXT"));
                }
            }
            ready.add(c);
        }
        return fields;
    }

    /** Builds a row object through its shortest constructor: null for objects, zero/false for primitives. */
    private static <T> T create(Class<T> c) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> k : c.getDeclaredConstructors()) {
            if (best == null || k.getParameterCount() < best.getParameterCount()) best = k;
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i].isPrimitive()) args[i] = Array.get(Array.newInstance(types[i], 1), 0);
        }
        best.setAccessible(true);
        return c.cast(best.newInstance(args));
    }
}
