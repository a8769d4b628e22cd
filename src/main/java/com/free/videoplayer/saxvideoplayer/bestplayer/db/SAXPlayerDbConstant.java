/*
 * Constants naming the database, its version, and one table whose rows hold a name, duration and
 * percentage, plus the statement that creates that table.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.db;

public class SAXPlayerDbConstant {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "video_duration";

    public static final String TABLE_NAME = "duration_table";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_PERCENTAGE = "percentage";

    /**
     * The statement is built from the column constants, so renaming one changes the schema it
     * creates; the id is assigned automatically on insert.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_NAME + " TEXT,"
            + COLUMN_DURATION + " INTEGER,"
            + COLUMN_PERCENTAGE + " INTEGER"
            + ")";
}
