/*
 * Room queries over the ImprotBean table, mirroring ExprotInfoDao query for query but bound to
 * ImprotBean rows.
 */
package file.vmos.com.file.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import file.vmos.com.file.baen.ImprotBean;

import java.util.List;

@Dao
public interface ImportInfoDao {
    @Query("select * from ImprotBean")
    List<ImprotBean> getAllInfo();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ImprotBean> list);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long[] insert(ImprotBean... improtBean);

    @Query("select * from ImprotBean where name = :name")
    List<ImprotBean> getInfoOne(String name);

    @Query("select * from ImprotBean where name like '%'||:filter||'%' ")
    List<ImprotBean> getInfoSearch(String filter);

    /**
     * Returns a single bean; file_id is the primary key, so at most one row matches, and Room
     * returns null when none does.
     */
    @Query("select * from ImprotBean where file_id = :id")
    ImprotBean getInfoState(long id);

    /**
     * Updates and deletes match each bean's row by its file_id and return how many rows changed,
     * so zero means no bean matched a stored row.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateAll(List<ImprotBean> list);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(ImprotBean... improtBean);

    @Delete
    int delete(ImprotBean... improteBean);

    @Delete
    int deleteAll(List<ImprotBean> list1);

    @Query("delete from ImprotBean where file_id = :id and name = :name")
    int deleteIDName(long id, String name);

    @Query("delete from ImprotBean where file_id = :d")
    int deleteID(long d);

    /**
     * Returns nothing, so callers cannot tell whether any row had this file_id.
     */
    @Query("update ImprotBean set name=:name,fileStateCode=:fileStateCode where file_id = :id")
    void updateName(long id, String name, int fileStateCode);
}
