package contracts;

/**
 * The screen that shows a library book's information (LibraryInformationBookActivity), as handed to
 * the SearchConfig that serves it.
 */
public interface InformationBookView {
}
