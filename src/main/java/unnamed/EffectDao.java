/*
 * Static SQLite access for stored voice effects. It inserts a named row of five float parameters,
 * returns a cursor over all rows, and checks whether the table has any rows. Every call opens its
 * database through EffectDatabaseHelper, which owns the schema these column names must match.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class EffectDao {

  public static final String EFFECT_TABLE = "effectsTable";
  /**
   * This is an SQL expression rather than a plain name: it selects SQLite's rowid under the alias
   * _id, the column name Android cursor adapters expect.
   */
  public static final String COLUMN_ID = "rowid _id";
  public static final String COLUMN_NAME = "NAME";
  public static final String COLUMN_PITCH = "PITCH";
  public static final String COLUMN_TEMPO = "TEMPO";
  public static final String COLUMN_FORMAT = "FORMAT";
  public static final String COLUMN_P_CORRECTION = "P_CORRECTION";
  public static final String COLUMN_P_DRIFT = "P_DRIFT";

  public static final String[] projection = {
          COLUMN_ID,
          COLUMN_PITCH,
          COLUMN_TEMPO,
          COLUMN_FORMAT,
          COLUMN_P_CORRECTION,
          COLUMN_P_DRIFT
  };

  public static long insertEffect(EffectDatabaseHelper helper, String name, float pitch,float tempo,
                                  float format, float pCorrection, float pDrift){
    SQLiteDatabase db = helper.getWritableDatabase();
    ContentValues cv = new ContentValues();
    cv.put(COLUMN_NAME, name);
    cv.put(COLUMN_PITCH, pitch);
    cv.put(COLUMN_TEMPO, tempo);
    cv.put(COLUMN_FORMAT, format);
    cv.put(COLUMN_P_CORRECTION, pCorrection);
    cv.put(COLUMN_P_DRIFT, pDrift);
    // insert returns the new row id, or -1 if the row could not be written; the database is closed
    // either way before returning.
    long id = db.insert(EFFECT_TABLE, null, cv);
    db.close();
    return id;
  }

  public static Cursor queryAllEffects(Context context){
    EffectDatabaseHelper helper = new EffectDatabaseHelper(context);
    SQLiteDatabase db = helper.getReadableDatabase();
    // The returned cursor and its database stay open; the caller owns the cursor and must close
    // it.
    return db.rawQuery("select * from "+ EFFECT_TABLE, null);
  }

  public static boolean isEmpty(Context context){
    EffectDatabaseHelper helper = new EffectDatabaseHelper(context);
    SQLiteDatabase db = helper.getReadableDatabase();
    Cursor c = db.rawQuery("select * from "+ EFFECT_TABLE, null);
    boolean empty = c.getCount() == 0;
    c.close();
    db.close();
    return empty;
  }
}
