package metadata;

import com.google.gson.Gson;

import app.di.ServiceLocator;
import app.eltaro.EltaRo;
import app.eltaro.EltaRoDao;

/**
 * The reader settings of each book, one EltaRo row per record id; a book without a row reads the
 * default settings under its id.
 */
public class MetadataProvider {

    private final EltaRoDao settingsDao;

    public MetadataProvider() {
        this.settingsDao = ServiceLocator.inject(EltaRoDao.class).getValue();
    }

    public EltaRo getSettings(String recordId) {
        EltaRo settings = settingsDao.findByRecordId(recordId);
        if (settings == null) {
            settings = new EltaRo();
            settings.record_id = recordId;
        }
        return settings;
    }

    public EltaRo getMetadata(String recordId) {
        return getSettings(recordId);
    }

    public void saveSettings(EltaRo settings) {
        settingsDao.insert(settings);
    }

    /**
     * Reads settings kept as JSON text; empty text gives the default settings.
     */
    public EltaRo parse(String serialized) {
        if (serialized == null || serialized.isEmpty()) {
            return new EltaRo();
        }
        return new Gson().fromJson(serialized, EltaRo.class);
    }
}
