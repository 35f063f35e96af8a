/*
 * Checks under Robolectric, with a plain Application, that the database returned by
 * AppDatabase.getAppDatabase opens for writing.
 */
package es.fenravel.utils;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {

    @Test
    public void databaseOpensAndItsSchemaPassesRoomsValidation() {
        AppDatabase database = AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
        // Opening runs RoomOpenHelper's onCreate and onValidateSchema, which throws on a mismatch.
        assertTrue(database.getOpenHelper().getWritableDatabase().isOpen());
    }
}
