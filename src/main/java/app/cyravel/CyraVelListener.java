/*
 * Callbacks a record list uses to report suggestion actions and selections, and to read the
 * current user list.
 */
package app.cyravel;

import java.util.List;

import velvitro.reader.record.model.dao.Record;
import velvitro.reader.cyraVel.view.widgets.AddCyraVelButton;

import user.model.CyraVelUser;

public interface CyraVelListener {

    void onSuggestAction(Record record, AddCyraVelButton.SuggestStatus status);

    void onRecordSelected(Record record, boolean selected);

    List<CyraVelUser> getItems();
}
