package com.talredex.bean

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Keeps which ringtone file was saved under which content Uri, in the app's SQLite database; the
 * database is closed after each call, since callers make a new Dao for each look-up.
 */
class UserBeanDao(context: Context) :
    SQLiteOpenHelper(context, "ringtone.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // name is the primary key, so each file name holds at most one Uri.
        db.execSQL("CREATE TABLE user (name TEXT PRIMARY KEY, uriName TEXT NOT NULL)")
    }

    /**
     * Empty, so raising the version keeps the existing table as it is.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /**
     * Gives null when no row matches; use closes the database after the query.
     */
    fun getUserByName(name: String): User? = readableDatabase.use { db ->
        db.rawQuery("SELECT uriName FROM user WHERE name = ?", arrayOf(name)).use {
            if (it.moveToFirst()) User(name, it.getString(0)) else null
        }
    }

    fun createIfNotExists(user: User) {
        val values = ContentValues()
        values.put("name", user.name)
        values.put("uriName", user.uriName)
        // CONFLICT_IGNORE keeps an existing row's old Uri, so replacing a stale record needs
        // deleteByName first.
        writableDatabase.use { it.insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_IGNORE) }
    }

    fun deleteByName(name: String) {
        writableDatabase.use { it.delete("user", "name = ?", arrayOf(name)) }
    }
}
