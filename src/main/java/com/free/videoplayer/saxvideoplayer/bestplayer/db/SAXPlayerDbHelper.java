/*
 * Manages one SQLite table of saved video positions, where each row holds a name, a duration and a
 * percentage under an integer id. Table and column names, the database name and the version come
 * from SAXPlayerDbConstant. Callers use the insert, update, query and delete methods directly, or
 * use saveDuration, which matches rows by name and then updates or inserts. Most methods open a
 * database for each call and close it when done.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class SAXPlayerDbHelper extends SQLiteOpenHelper {

    public SAXPlayerDbHelper(Context context) {
        super(context, SAXPlayerDbConstant.DATABASE_NAME, null, SAXPlayerDbConstant.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SAXPlayerDbConstant.CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any increase in DATABASE_VERSION drops the table, so all saved positions are lost before
        // onCreate rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + SAXPlayerDbConstant.TABLE_NAME);

        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 if the insert fails; the database is closed before returning.
     */
    public long insertData(String name, long duration, int percentage) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(SAXPlayerDbConstant.COLUMN_NAME, name);
        values.put(SAXPlayerDbConstant.COLUMN_DURATION, duration);
        values.put(SAXPlayerDbConstant.COLUMN_PERCENTAGE, percentage);

        long id = db.insert(SAXPlayerDbConstant.TABLE_NAME, null, values);

        db.close();

        return id;
    }

    public int updateData(SAXPlayerDbModel model) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(SAXPlayerDbConstant.COLUMN_NAME, model.getName());
        values.put(SAXPlayerDbConstant.COLUMN_DURATION, model.getDuration());
        values.put(SAXPlayerDbConstant.COLUMN_PERCENTAGE, model.getPercentage());

        // Matches on id only and returns the number of rows changed, which is 0 when no row has
        // the model's id.
        return db.update(SAXPlayerDbConstant.TABLE_NAME, values, SAXPlayerDbConstant.COLUMN_ID + " = ?",
                new String[]{String.valueOf(model.getId())});
    }

    public ArrayList<SAXPlayerDbModel> getAllDurationFiles() {
        ArrayList<SAXPlayerDbModel> list = new ArrayList<>();

        // No ORDER BY clause, so the order of rows in the list is not fixed.
        String selectQuery = "SELECT * FROM " + SAXPlayerDbConstant.TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);

        // On an empty table moveToFirst is false, and an empty list is returned, not null.
        if (c.moveToFirst()) {
            do {
                SAXPlayerDbModel model = new SAXPlayerDbModel();
                model.setId(c.getInt(c.getColumnIndex(SAXPlayerDbConstant.COLUMN_ID)));
                model.setName(c.getString(c.getColumnIndex(SAXPlayerDbConstant.COLUMN_NAME)));
                model.setDuration(c.getLong(c.getColumnIndex(SAXPlayerDbConstant.COLUMN_DURATION)));
                model.setPercentage(c.getInt(c.getColumnIndex(SAXPlayerDbConstant.COLUMN_PERCENTAGE)));

                list.add(model);
            } while (c.moveToNext());
        }
        c.close();
        db.close();

        return list;
    }

    public SAXPlayerDbModel getSingleFileFromDb(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(SAXPlayerDbConstant.TABLE_NAME,
                new String[]{SAXPlayerDbConstant.COLUMN_ID,
                        SAXPlayerDbConstant.COLUMN_NAME,
                        SAXPlayerDbConstant.COLUMN_PERCENTAGE,
                        SAXPlayerDbConstant.COLUMN_DURATION}, SAXPlayerDbConstant.COLUMN_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        // No row with this id returns null, so callers must check the result.
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        SAXPlayerDbModel model =
                new SAXPlayerDbModel();
        model.setId(cursor.getInt(cursor.getColumnIndex(SAXPlayerDbConstant.COLUMN_ID)));
        model.setName(cursor.getString(cursor.getColumnIndex(SAXPlayerDbConstant.COLUMN_NAME)));
        model.setDuration(cursor.getInt(cursor.getColumnIndex(SAXPlayerDbConstant.COLUMN_DURATION)));
        model.setPercentage(cursor.getInt(cursor.getColumnIndex(SAXPlayerDbConstant.COLUMN_PERCENTAGE)));


        cursor.close();

        return model;
    }

    // keeps the position of a played video as the pop-up player does: updates the row named by its path, else inserts one
    public void saveDuration(String path, long duration, int percentage) {
        // Reads the whole table on every call and updates the first row whose name equals the
        // path, keeping its id; for example, saving "/v.mp4" with 5000 and 40 on an empty table
        // inserts a row, and saving it again with 9000 and 75 updates that same row.
        for (SAXPlayerDbModel m : getAllDurationFiles()) {
            if (m.getName() != null && m.getName().equals(path)) {
                m.setName(path);
                m.setDuration(duration);
                m.setPercentage(percentage);
                updateData(m);
                return;
            }
        }
        // No row with this name exists, so a new row is added.
        insertData(path, duration, percentage);
    }

    public void deleteData(SAXPlayerDbModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by id only; the model's name and other fields are not checked.
        db.delete(SAXPlayerDbConstant.TABLE_NAME, SAXPlayerDbConstant.COLUMN_ID + " = ?",
                new String[]{String.valueOf(model.getId())});
        db.close();
    }
}
