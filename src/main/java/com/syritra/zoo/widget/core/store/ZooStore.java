/*
 * Keeps one process-wide Room database for widget records and exposes its DAO, which is null until
 * init succeeds with a non-null Context.
 */
package com.syritra.zoo.widget.core.store;

import android.content.Context;

import androidx.room.Room;

import com.syritra.zoo.widget.core.common.Singleton;

public class ZooStore {

    private static Singleton<ZooStore> INSTANCE = new Singleton<ZooStore>() {
        @Override
        protected ZooStore create() {
            return new ZooStore();
        }
    };

    private Store mStore = null;

    public static ZooStore getInstance(){
        return INSTANCE.get();
    }

    public void init(Context context){
        // A null context is ignored, so a later call with a real one can still initialise.
        if(mStore != null || context == null){
            return;
        }
        synchronized (this){
            if(mStore == null){
                mStore = new Store(context);
            }
        }
    }

    public ZooWgtDataDao getZooWgtDao(){
        return mStore != null ? mStore.dao : null;
    }

    private static class Store{
        private final ZooWgtDatabase wgtDb;
        private final ZooWgtDataDao dao;
        Store(Context context){
            // Without a migration, a schema version change makes Room drop and recreate the
            // tables, losing stored records.
            wgtDb = Room.databaseBuilder(context, ZooWgtDatabase.class, "DbZooWgt")
                    .fallbackToDestructiveMigration()
                    .build();
            dao = new ZooWgtDataDao_Impl(wgtDb);
        }
    }
}
