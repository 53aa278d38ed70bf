package callbacks;

/**
 * Gives a tutor email row the service its add and remove buttons and email edits go to.
 */
public interface StatisticsServiceProvider {
    TutorEmailsService getService();
}
