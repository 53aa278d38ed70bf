/*
 * Declares reading, storing and deleting media settings, one resource id at a time or all
 * together.
 */
package app.book;

import media.entity.MediaSettingEntity;

public interface MediaSettingDao {

    void deleteAll();

    MediaSettingEntity findByResourceId(String resourceId);

    void insert(MediaSettingEntity mediaSettingEntity);

    void deleteByResourceId(String resourceId);
}
