package metadata;

import app.di.ServiceLocator;
import app.eltaro.EltaRo;
import app.eltaro.EltaRoDao;

/**
 * The reader settings of each book (font, size, theme, margins...), one EltaRo row per record id.
 * A book with no stored row reads the defaults.
 */
public class MetadataProvider {

    private final EltaRoDao dao;

    public MetadataProvider() {
        dao = ServiceLocator.inject(EltaRoDao.class).getValue();
    }

    public EltaRo getSettings(String recordId) {
        EltaRo settings = dao.findByRecordId(recordId);
        if (settings == null) {
            settings = new EltaRo();
            settings.record_id = recordId;
        }
        return settings;
    }

    public EltaRo getMetadata(String bookId) {
        return getSettings(bookId);
    }

    public void saveSettings(EltaRo settings) {
        if (dao.findByRecordId(settings.record_id) != null) {
            dao.update(settings);
        } else {
            dao.insert(settings);
        }
    }
}
