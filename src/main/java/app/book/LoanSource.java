/*
 * Declares bulk delete, bulk insert, lookup by url and delete by id for MediaInfoEntity records.
 */
package app.book;

import media.entity.MediaInfoEntity;

import java.util.List;

public interface LoanSource {
    void deleteAll();

    void insertAll(List<MediaInfoEntity> list);

    List<MediaInfoEntity> findAllFor(String url);

    void deleteById(String id);
}
