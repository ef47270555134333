/*
 * Gives access to the widget Room database. getInstance obtains a WidgetStore through a Lazy
 * factory, and callers must assign holder a DatabaseHolder. getDao then returns that database's
 * DAO, and returns null while holder is unset.
 */
package zoo.widget.store;

import android.content.Context;

import androidx.room.Room;

import app.util.lazy.Lazy;

import com.syritra.zoo.widget.core.store.ZooWgtDatabase;

public class WidgetStore {
    static public Lazy<WidgetStore> factory = new Lazy<WidgetStore>() {
        @Override
        public WidgetStore create() {
            return new WidgetStore();
        }
    };
    static public WidgetStore getInstance() {
        return factory.get();
    }

    static public class DatabaseHolder {
        public final ZooWgtDatabase database;

        public DatabaseHolder(Context context) {
            // Without a migration for a schema version change, Room drops and recreates the
            // tables, losing stored rows.
            database = Room.databaseBuilder(context, ZooWgtDatabase.class,
                    "DbZooWgt")
                    .fallbackToDestructiveMigration()
                    .build();
        }
    }

    public DatabaseHolder holder = null;

    public ZooWgtDao getDao() {
        if (holder != null) {
            return holder.database.getDao();
        }
        return null;
    }
}
