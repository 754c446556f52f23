/*
 * Robolectric tests of the effect table: one stores a row through EffectDao with a helper and
 * reads it back through the context-based queries, the other checks that onUpgrade removes stored
 * rows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EffectDatabaseTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void insertThenQueryAllReturnsTheRow() {
    // This passes only if the database starts each test empty, so no row from the other test may
    // still be present here.
    assertTrue(EffectDao.isEmpty(context));
    // The row goes in through a new helper while the checks go through the context, so both must
    // reach the same database; the returned id is compared with _id below.
    long id = EffectDao.insertEffect(new EffectDatabaseHelper(context), "Robot", 1.5f, 1f, 0.5f, 0.25f, 2f);
    assertFalse(EffectDao.isEmpty(context));
    Cursor cursor = EffectDao.queryAllEffects(context);
    assertEquals(1, cursor.getCount());
    cursor.moveToFirst();
    assertEquals(id, cursor.getLong(cursor.getColumnIndex("_id")));
    assertEquals("Robot", cursor.getString(cursor.getColumnIndex("NAME")));
    // A delta of 0 needs exact equality, which holds because 1.5 and 2 are exact in float.
    assertEquals(1.5f, cursor.getFloat(cursor.getColumnIndex("PITCH")), 0f);
    assertEquals(2f, cursor.getFloat(cursor.getColumnIndex("P_DRIFT")), 0f);
    cursor.close();
  }

  @Test
  public void upgradeDropsTheRows() {
    EffectDatabaseHelper helper = new EffectDatabaseHelper(context);
    EffectDao.insertEffect(helper, "Giant", 0.7f, 1f, 1f, 0f, 0f);
    // Calling onUpgrade directly with versions 3 to 4 must leave the table empty, not merely
    // rebuilt with old rows.
    helper.onUpgrade(helper.getWritableDatabase(), 3, 4);
    assertTrue(EffectDao.isEmpty(context));
  }
}
