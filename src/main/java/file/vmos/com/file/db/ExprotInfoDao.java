/*
 * Room queries over the ExprotBean table: a full listing, exact and substring name lookups, a
 * lookup by file_id, inserts, updates and deletes, and a name-and-state update keyed on file_id.
 */
package file.vmos.com.file.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import file.vmos.com.file.baen.ExprotBean;

import java.util.List;

@Dao
public interface ExprotInfoDao {
    @Query("select * from ExprotBean")
    List<ExprotBean> getAllInfo();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ExprotBean> list);

    /**
     * Unlike insertAll, which replaces, a conflict on file_id keeps the stored row; the returned
     * array holds one row id per bean passed in.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long[] insert(ExprotBean... exprotBean);

    @Query("select * from ExprotBean where name = :name")
    List<ExprotBean> getInfoOne(String name);

    /**
     * The filter is wrapped in % wildcards for a substring match, so any % or _ inside it also
     * acts as a wildcard, and rows whose name is null never match.
     */
    @Query("select * from ExprotBean where name like '%'||:filter||'%' ")
    List<ExprotBean> getInfoSearch(String filter);

    @Query("select * from ExprotBean where file_id = :id")
    ExprotBean getInfoState(long id);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateAll(List<ExprotBean> list);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(ExprotBean... exprotBean);

    @Delete
    int delete(ExprotBean... exprotBean);

    @Delete
    int deleteAll(List<ExprotBean> list1);

    @Query("delete from ExprotBean where file_id = :id and name = :name")
    int deleteIDName(long id, String name);

    @Query("delete from ExprotBean where file_id = :name")
    int deleteID(long name);

    @Query("update ExprotBean set name=:name,fileStateCode=:fileStateCode where file_id = :id")
    void updateName(long id, String name, int fileStateCode);


}
