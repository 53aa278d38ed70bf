/*
 * Declares the storage operations for last-used entries, addressed by record id.
 */
package app.book;

import java.util.List;

public interface LastUsedDao {
  void insert(LastUsed item);

  List<LastUsed> findPendingSync();

  LastUsed findByRecordId(String recordId);

  void deleteByRecordId(String recordId);

  void deleteAll();
}
