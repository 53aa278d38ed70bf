/*
 * Room data-access interface for the Favorites table: it can empty the table, delete or upsert one
 * entity, and fetch one row by record_id.
 */
package app.favorites;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface FavoriteDao {

    @Query("DELETE FROM Favorites")
    void clear();

    @Delete
    void delete(FavoriteEntity favorite);

    /**
     * LIKE treats % and _ inside recordId as wildcards, so the single row returned can be a
     * pattern match rather than an exact one.
     */
    @Query("SELECT * FROM Favorites WHERE record_id LIKE :recordId LIMIT 1")
    FavoriteEntity findByRecordId(String recordId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FavoriteEntity favorite);
}
