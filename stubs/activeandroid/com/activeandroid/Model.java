/*
 * Keeps each Model subclass as a SQLite row by reflecting over its @Column fields. Unlike
 * ActiveAndroid, it creates a table only when that type is first used, keeps no entity cache, and
 * stores only integers, text and foreign keys.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's Model (the library is served by no registry here): a row with an
 * "Id" key and a column for each @Column field. A field whose type is a Model is a foreign key
 * to that table's Id. Values are always bound as parameters.
 */
public abstract class Model {

    private Long mId;

    public final Long getId() {
        return mId;
    }

    /**
     * Returns nothing here, while ActiveAndroid's save returns the row id.
     */
    public final void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Model) {
                    values.put(name, ((Model) value).getId());
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = database(getClass());
        if (mId == null) {
            mId = db.insertOrThrow(tableName(getClass()), null, values);
        } else {
            db.update(tableName(getClass()), values, "Id = ?", new String[]{mId.toString()});
        }
    }

    public final void delete() {
        database(getClass()).delete(tableName(getClass()), "Id = ?", new String[]{mId.toString()});
    }

    @SuppressWarnings("unchecked")
    public static <T extends Model> T load(Class<T> type, long id) {
        try (Cursor cursor = database(type).query(tableName(type), null, "Id = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Every load builds a new object, unlike ActiveAndroid, which returns the instance
            // held in its cache.
            T model = type.getDeclaredConstructor().newInstance();
            ((Model) model).mId = id;
            for (Field field : columns(type)) {
                int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                Class<?> fieldType = field.getType();
                if (cursor.isNull(index)) {
                    continue;
                } else if (Model.class.isAssignableFrom(fieldType)) {
                    field.set(model, load((Class<? extends Model>) fieldType, cursor.getLong(index)));
                } else if (fieldType == int.class || fieldType == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> columns = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                columns.add(field);
            }
        }
        return columns;
    }

    /* The database, with the table of this type (and of the tables it refers to) created */
    private static SQLiteDatabase database(Class<?> type) {
        if (ActiveAndroid.createdTables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                Column column = field.getAnnotation(Column.class);
                sql.append(", ").append(column.name());
                if (Model.class.isAssignableFrom(field.getType())) {
                    database(field.getType());
                    sql.append(" INTEGER REFERENCES ").append(tableName(field.getType()))
                            .append("(Id) ON DELETE ").append(column.onDelete().name().replace('_', ' '));
                } else if (field.getType() == int.class || field.getType() == Integer.class) {
                    sql.append(" INTEGER");
                } else {
                    sql.append(" TEXT");
                }
            }
            ActiveAndroid.database.execSQL(sql.append(")").toString());
        }
        return ActiveAndroid.database;
    }
}
