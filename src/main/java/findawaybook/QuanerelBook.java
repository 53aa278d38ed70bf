package findawaybook;

import app.quanerel.QuaneRelInfo;
import quanerel.QuanerelResponse;

/**
 * An audiobook as it is kept with its loan: the info already converted, or else the audiobook
 * service's response it is converted from.
 */
public class QuanerelBook {

    private QuaneRelInfo quaneRelInfoObject;
    private QuanerelResponse quanerelResponse;

    public QuaneRelInfo getQuaneRelInfoObject() {
        return quaneRelInfoObject;
    }

    public void setQuaneRelInfoObject(QuaneRelInfo quaneRelInfoObject) {
        this.quaneRelInfoObject = quaneRelInfoObject;
    }

    public QuanerelResponse getQuanerelResponse() {
        return quanerelResponse;
    }

    public void setQuanerelResponse(QuanerelResponse quanerelResponse) {
        this.quanerelResponse = quanerelResponse;
    }
}
