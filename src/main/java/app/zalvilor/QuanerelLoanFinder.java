/*
 * Looks up a stored loan by content id through a DAO that is resolved once from Koin at
 * construction.
 */
package app.zalvilor;

import org.koin.java.KoinJavaComponent;

public class QuanerelLoanFinder {

    private final QuanerelLoanDao dao;

    public QuanerelLoanFinder() {
        dao = (QuanerelLoanDao) KoinJavaComponent.inject(QuanerelLoanDao.class).getValue();
    }

    public QuanerelLoan findByContentId(String contentId) {
        return dao.findByContentId(contentId);
    }
}
