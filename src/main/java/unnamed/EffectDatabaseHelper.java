/*
 * Creates and versions the SQLite database that holds the effects table, building its CREATE
 * statement from EffectDao's column names so the two stay in step.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class EffectDatabaseHelper extends SQLiteOpenHelper{

  private Context context;
  public EffectDatabaseHelper(Context context) {
    super(context, "voicechanger_db", null, 3);
    this.context = context;
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase) {
    StringBuffer createQ = new StringBuffer();
    createQ.append("CREATE TABLE ");
    createQ.append(EffectDao.EFFECT_TABLE);
    createQ.append(" (");

    createQ.append("_id");
    // Because an INTEGER PRIMARY KEY column shares the rowid, the rowid alias in
    // EffectDao.COLUMN_ID reads this column.
    createQ.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");

    createQ.append(EffectDao.COLUMN_NAME);
    createQ.append(" TEXT, ");

    createQ.append(EffectDao.COLUMN_PITCH);
    createQ.append(" REAL, ");

    createQ.append(EffectDao.COLUMN_TEMPO);
    createQ.append(" REAL, ");

    createQ.append(EffectDao.COLUMN_FORMAT);
    createQ.append(" REAL, ");

    createQ.append(EffectDao.COLUMN_P_CORRECTION);
    createQ.append(" REAL, ");

    createQ.append(EffectDao.COLUMN_P_DRIFT);
    createQ.append(" REAL");

    createQ.append(");");
    try{
      sqLiteDatabase.execSQL(createQ.toString());
    }catch(SQLException e){
      // A failed CREATE is reported with a toast instead of being thrown, so the helper still
      // opens the database, but later queries against the missing table fail.
      Toast.makeText(context, "Database Problem", Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    // An upgrade drops the table and every saved effect, then recreates the table empty.
    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + EffectDao.EFFECT_TABLE + ";");
    onCreate(sqLiteDatabase);
  }
}
