/*
 * Holds one process-wide Room database over the ImprotBean and ExprotBean tables, built lazily on
 * the first getInstance call, through which callers reach the two DAOs.
 */
package file.vmos.com.file.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import file.vmos.com.file.baen.ExprotBean;
import file.vmos.com.file.baen.ImprotBean;

@Database(entities = {ImprotBean.class, ExprotBean.class}, version = 1, exportSchema = true)
    public abstract class RecordInfoDatabase extends RoomDatabase {

    private static volatile RecordInfoDatabase instance;

    public abstract ImportInfoDao getImportInfoDao();

    public abstract ExprotInfoDao getExprotInfoDao();

    private static final String DirectDB = "RecordInfoDatabase2.db";

    // Synchronized so concurrent first calls build only one database; later calls return the
    // cached instance and ignore the context they pass.
    public synchronized static RecordInfoDatabase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    /**
     * 运行时采用默认的方式
     */
    private static RecordInfoDatabase create(final Context context) {
        return Room.databaseBuilder(context, RecordInfoDatabase.class, DirectDB).build();
    }
}
