package callbacks;

/**
 * What a tutor email row asks for: another row, removing the row at a position, or storing the
 * valid email typed at a position.
 */
public interface TutorEmailsService {
    void addTutor();
    void removeTutor(int position);
    void updateEmail(String email, int position);
}
