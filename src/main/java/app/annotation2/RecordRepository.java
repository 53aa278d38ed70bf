/*
 * Repository over the RecordDao resolved from ServiceLocator when it is constructed. save performs
 * an upsert after checking whether the record already exists. Most lookups delegate straight to
 * the DAO, but findRecordOrMatch and isRecordAvailable fall back to scanning every record and keep
 * those whose thumbnail lies between a lower and an upper bound. That range test uses
 * isVersionNotGreater, which compares delimited segments numerically where possible.
 */
package app.annotation2;

import java.util.List;

import app.di.ServiceLocator;

public class RecordRepository {
    private final RecordDao recordDao;

    public RecordRepository() {
        // The DAO is looked up once here, so every later call on this repository goes through the
        // same instance.
        this.recordDao = ServiceLocator.inject(RecordDao.class).getValue();
    }

    /**
     * A record counts as stored if it matches on author, thumbnail and title, or on author and
     * uuid; the second query runs only when the first finds nothing.
     */
    private boolean hasRecord(BookRecord record) {
        if (recordDao.findRecordByThree(record.getAuthor(), record.getThumbnail(), record.getTitle()) != null) {
            return true;
        }
        return recordDao.findByIdAndOwner(record.getAuthor(), record.getUuid()) != null;
    }

    private BookRecord findMatchingRecord(String author, String periodicPage, String lowerBound, String sectionCode) {
        String defaultDelimiter = "";
        // A null author or title returns null without reading the table.
        if (author == null || periodicPage == null) {
            return null;
        }
        // Linear scan over the whole table in getAll order; the first record that passes every
        // test wins.
        List<BookRecord> allBooksRow = recordDao.getAll();
        for (BookRecord record : allBooksRow) {
            // A record is kept only if it is a favourite, its author and title are equal
            // case-sensitively, and lowerBound <= thumbnail <= sectionCode holds under
            // isVersionNotGreater, both ends inclusive.
            if (!record.isFavorite() || !record.getAuthor().equals(author) || !record.getTitle().equals(periodicPage) || !RecordRepository.isVersionNotGreater(lowerBound, record.getThumbnail(), defaultDelimiter) || !RecordRepository.isVersionNotGreater(record.getThumbnail(), sectionCode, defaultDelimiter)) {
                continue;
            }
            return record;
        }
        return null;
    }

    // Compares two delimited values segment by segment ("/" by default, ":" inside a segment);
    // a comma joins its first two parts before comparing.
    private static boolean isVersionNotGreater(String first, String second, String delim) {
        if (delim.isEmpty()) {
            delim = "/";
        }

        // Only the first two comma parts are concatenated and any further parts are dropped:
        // "1,5/2" becomes "15/2". The recursive call passes "", so the comparison restarts with
        // "/" even if it was called with ":".
        if (first.contains(",")) {
            String[] firstParts = first.split(",");
            first = firstParts[0] + firstParts[1];
            return isVersionNotGreater(first, second, "");
        } else if (second.contains(",")) {
            String[] secondParts = second.split(",");
            String joinedSecond = secondParts[0] + secondParts[1];
            return isVersionNotGreater(first, joinedSecond, "");
        } else {
            // split takes a regular expression; "/" and ":" have no special meaning there, so they
            // split literally.
            String[] firstSegments = first.split(delim);
            String[] secondSegments = second.split(delim);
            String firstDiff = null;
            String secondDiff = null;
            int index;
            // Compares only as many segments as the shorter of the two has.
            for (index = 0; index < firstSegments.length && index < secondSegments.length; ++index) {
                if (!firstSegments[index].equals(secondSegments[index])) {
                    firstDiff = firstSegments[index];
                    secondDiff = secondSegments[index];
                    break;
                }
            }

            if (firstDiff == null) {
                // All shared segments matched, so the result is true only if the strings are
                // identical; "1/2" against "1/2/3" is false.
                return first.equals(second);
            } else if (firstDiff.contains(":")) {
                return RecordRepository.isVersionNotGreater(firstDiff, secondDiff, ":");
            } else {
                try {
                    // Numeric comparison avoids text ordering: "9" against "10" gives 9 <= 10,
                    // true. The <= matters for "05" against "5", which differ as text but parse
                    // equal.
                    return Integer.parseInt(firstDiff) <= Integer.parseInt(secondDiff);
                } catch (NumberFormatException e) {
                    // If either segment is not an integer, ordering is lexicographic and strict,
                    // so "a" against "b" is true.
                    return firstDiff.compareTo(secondDiff) < 0;
                }
            }
        }
    }

    public void save(BookRecord record) {
        if (hasRecord(record)) {
            recordDao.update(record);
        } else {
            recordDao.insert(record);
        }
    }

    public void remove(BookRecord record) {
        recordDao.delete(record);
    }

    public BookRecord findRecord(String author, String thumbnail, String title) {
        return recordDao.findRecordByThree(author, thumbnail, title);
    }

    public List<BookRecord> findAllByKey(String author, String title) {
        return recordDao.findAllMatching(author, title);
    }

    public BookRecord findRecordOrMatch(String author, String title, String lowerBound, String upperBound) {
        // The bounds are passed in the DAO's thumbnail and cover positions; the range scan runs
        // only when this exact query finds nothing.
        BookRecord exactMatch = recordDao.findExact(author, title, lowerBound, upperBound);
        return (exactMatch != null) ? exactMatch : findMatchingRecord(author, title, lowerBound, upperBound);
    }

    public BookRecord findByIdAndIndex(String id, int index) {
        // The index is converted to its decimal string, so 3 queries with key "3".
        return recordDao.findByKeyAndIndex(id, String.valueOf(index));
    }

    public List<BookRecord> findAllByOwner(String author) {
        return recordDao.findAllByUser(author);
    }

    public BookRecord findRecordByPair(String id, String uuid) {
        return recordDao.findByIdAndOwner(id, uuid);
    }

    /**
     * Runs the same query as findRecordByPair.
     */
    public BookRecord findRecordByAlias(String id, String uuid) {
        return recordDao.findByIdAndOwner(id, uuid);
    }

    public List<BookRecord> findAllForUser(String userId, String userUuid) {
        // The user id and uuid go into findAllByPair's author and title parameters.
        return recordDao.findAllByPair(userId, userUuid);
    }

    /**
     * Tries three lookups in turn: an exact match, then the first record for the author whose
     * thumbnail equals lowerBound, then the range scan. If neither DAO lookup finds a record, the
     * result depends only on the scan. If one does, that record must pass the title, synced and
     * range tests below; the scan is not consulted.
     */
    public boolean isRecordAvailable(String author, String title, String lowerBound, String upperBound) {
        String emptyDelimiter = "";
        BookRecord record = this.recordDao.findExact(author, title, lowerBound, upperBound);
        if(record == null) {
            record = this.recordDao.findFirstByUser(author, lowerBound);
        }

        boolean available = true;
        if(record == null) {
            if(this.findMatchingRecord(author, title, lowerBound, upperBound) == null) {
                available = false;
            }

            return available;
        }

        // Unlike the scan, this path matches the title case-insensitively and ignores the
        // favourite flag, but it rejects synced records. With bounds "1/2" and "1/9", a thumbnail
        // of "1/5" passes and "1/10" fails.
        if(record.getTitle().equalsIgnoreCase(title) && !record.isSynced()) {
            String thumbnail = record.getThumbnail();
            if(RecordRepository.isVersionNotGreater(lowerBound, thumbnail, emptyDelimiter) && RecordRepository.isVersionNotGreater(thumbnail, upperBound, emptyDelimiter)) {
                return available;
            }

            return false;
        }

        return false;
    }
}
