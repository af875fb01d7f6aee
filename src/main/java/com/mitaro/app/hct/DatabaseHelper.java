/*
 * Wraps the app's private SQLite database named hct, which holds a one-row info table for the
 * signed-in account and a books table. check() creates the file, the tables and the seed row when
 * the file is absent. The constructor only opens a file that already exists, so db stays null
 * until one of the two has run. The account setters and getUserID all address the row with id 1,
 * and loggedin treats a stored user_id of 0 as signed out.
 */
package com.mitaro.app.hct;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;

public class DatabaseHelper {
    ContextWrapper contextWrapper;
    Context context;
    SQLiteDatabase db;
    public DatabaseHelper(Context context) {
        this.context = context;
        // The cast throws ClassCastException for a context that is not a ContextWrapper;
        // activities and services both qualify.
        this.contextWrapper = (ContextWrapper) context;
        // Opens read-write only when the file exists, so on a fresh install db stays null until
        // check() is called.
        if (doesDatabaseExist((ContextWrapper) context, "hct")) {
            db = SQLiteDatabase.openDatabase(context.getDatabasePath("hct").getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    /**
     * Needs the row with id 1 to exist; check() inserts it with user_id 0.
     */
    public int getUserID() {
        Cursor c = db.rawQuery("select user_id from info where id=1", null);
        c.moveToFirst();
        int userID = c.getInt(0);
        c.close();
        return userID;
    }

    public void setUserID(String userID) {
        // The text argument goes into an INT column, whose integer affinity stores numeric text
        // such as "42" as the integer 42 that getUserID reads.
        db.execSQL("update info set user_id=? where id=1", new Object[]{userID});
    }

    public void setUserType(String userType) {
        db.execSQL("update info set type=? where id=1", new Object[]{userType});
    }

    public void setUsername(String username) {
        db.execSQL("update info set username=? where id=1", new Object[]{username});
    }

    public void setUserEmail(String email) {
        db.execSQL("update info set email=? where id=1", new Object[]{email});
    }

    /**
     * books has no key, so this adds a row even when the bookID is already present.
     */
    public void insertBook(String bookID, String bookName, String pages, String description, String image) {
        db.execSQL("insert into books (bookID, bookname,pages,description,image)" +
                " values(?,?,?,?,?)", new Object[]{bookID, bookName, pages, description, image});
    }
    /**
     * True when at least one row carries the ID, including when several duplicate rows do.
     */
    public boolean checkBook(String bookID) {
        Cursor c = db.rawQuery("select * from books where bookID=?", new String[]{bookID});
        if (c.getCount() <= 0) {
            c.close();
            return false;
        }
        c.close();
        return true;
    }


    /**
     * Returns one entry per row, or an empty list when the table has no rows. No ORDER BY is
     * given, so rows come in whatever order SQLite returns them.
     */
    public ArrayList<String> getImages() {
        ArrayList<String> result = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT image from books " , null);
        if (c.moveToFirst()) {
            do {
                result.add(c.getString(0));
            } while (c.moveToNext());
        }
        c.close();
        return result;

    }
    public ArrayList<String> getPages() {
        ArrayList<String> result = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT pages from books " , null);
        if (c.moveToFirst()) {
            do {
                result.add(c.getString(0));
            } while (c.moveToNext());
        }
        c.close();
        return result;

    }
    public ArrayList<String> getBookIDs() {
        ArrayList<String> result = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT bookID from books " , null);
        if (c.moveToFirst()) {
            do {
                result.add(c.getString(0));
            } while (c.moveToNext());
        }
        c.close();
        return result;

    }


    public ArrayList<String> getDescriptions() {
        ArrayList<String> result = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT description from books " , null);
        if (c.moveToFirst()) {
            do {
                result.add(c.getString(0));
            } while (c.moveToNext());
        }
        c.close();
        return result;

    }
    public ArrayList<String> getNames() {
        ArrayList<String> result = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT bookname from books " , null);
        if (c.moveToFirst()) {
            do {
                result.add(c.getString(0));
            } while (c.moveToNext());
        }
        c.close();
        return result;

    }

    public void check() {
        // Does nothing when the file already exists, leaving db as the constructor opened it.
        if (!doesDatabaseExist((ContextWrapper) context, "hct")) {
            db = context.openOrCreateDatabase("hct", Context.MODE_PRIVATE, null);
            db.execSQL("create table if not exists info(id INT,user_id INT); ");
            // The INT columns turn the quoted values into integers, giving id 1 and user_id 0,
            // which loggedin reads as signed out. The columns added below start as null in this
            // row.
            db.execSQL("insert into info values('1','0')");
            // The account columns and the books table that the setters and book queries use.
            db.execSQL("alter table info add column type TEXT");
            db.execSQL("alter table info add column username TEXT");
            db.execSQL("alter table info add column email TEXT");
            db.execSQL("create table if not exists books(bookID TEXT, bookname TEXT, pages TEXT,"
                    + " description TEXT, image TEXT)");
        }
    }

    public boolean loggedin(){
        // True for any stored user_id other than 0, for example after setUserID("42").
        return getUserID() != 0;
    }

    public boolean doesDatabaseExist(ContextWrapper context, String dbName) {
        // Looks in the app's database directory, the same path the constructor opens.
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }

}
