/*
 * Declares the Room operations on statistics events: insert with replacement on conflict, delete
 * by entity, and a query returning every row of `StatisticsEventReader`.
 */
package app.statistics.storage;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.statistics.StatisticsEvent;

@Dao
public interface StatisticsEventDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StatisticsEvent event);

    @Delete
    void delete(StatisticsEvent event);

    @Query(value = "SELECT * FROM StatisticsEventReader")
    List<StatisticsEvent> getAll();

}
