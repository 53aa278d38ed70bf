/*
 * Reader-settings persistence operations, implemented over Room by EltaRoDao_Impl.
 */
package app.eltaro;

public interface EltaRoDao {
    void deleteAll();

    void deleteByRecordId(String recordId);

    void update(EltaRo eltaRo);

    EltaRo findByRecordId(String recordId);

    void insert(EltaRo eltaRo);
}
