/*
 * Maps network DTOs onto challenge domain models, one function per DTO type. Nested DTOs are
 * mapped by calling the matching function, for example books inside summaries and pairs, and
 * authors inside books and chapters. Null DTO fields become empty strings, zeros or false where
 * the target needs a value.
 */
package app.mapping2

import app.challenges.AdminChallenge
import app.challenges.Author
import app.challenges.Book
import app.challenges.ChallengeHistory
import app.challenges.ChallengeType
import app.challenges.DailyChallenge
import app.challenges.Link
import app.challenges.MonthChallenge
import app.challenges.PersonalChallenge
import app.dto.AuthorDto
import app.dto.BookDto
import app.dto.BookPairDto
import app.dto.ChapterDto
import app.dto.LinkDto
import app.dto.PairItemsDto
import app.dto.SectionDto
import app.dto.SummaryDto

object DtoMappers {
    /**
     * Missing numbers become 0 and missing flags false, but a null author list stays null rather
     * than empty.
     */
    fun toBook(dto: BookDto): Book {
        return Book(
            id = dto.id.orEmpty(),
            type = ChallengeType.fromValue(dto.type),
            pages = dto.pages ?: 0,
            chapters = dto.chapters ?: 0,
            createdAt = dto.createdAt ?: 0L,
            updatedAt = dto.updatedAt ?: 0L,
            authors = dto.authors?.map { toAuthor(it) },
            title = dto.title.orEmpty(),
            isPublic = dto.isPublic ?: false,
            isFavorite = dto.isFavorite ?: false
        )
    }

    /**
     * Each side is mapped only when present, so a pair with no secondary book keeps null there.
     */
    fun toBookPair(dto: BookPairDto): AdminChallenge {
        return AdminChallenge(
            primary = dto.primary?.let { toBook(it) },
            secondary = dto.secondary?.let { toBook(it) },
        )
    }

    /**
     * Fields are copied with no defaults; links is mapped directly, so it must not be null.
     */
    fun toSection(dto: SectionDto): DailyChallenge {
        return DailyChallenge(
            name = dto.name,
            id = dto.id,
            count = dto.count,
            links = dto.links.map { toLink(it) }
        )
    }

    /**
     * Unlike toBook's authors, a missing book list becomes an empty list here.
     */
    fun toSummary(dto: SummaryDto): ChallengeHistory {
        return ChallengeHistory(
            total = dto.total ?: 0,
            read = dto.read ?: 0,
            inProgress = dto.inProgress ?: 0,
            unread = dto.unread ?: 0,
            books = dto.books?.map { toBook(it) } ?: emptyList()
        )
    }

    fun toChapter(dto: ChapterDto): MonthChallenge {
        return MonthChallenge(
            title = dto.title,
            pages = dto.pages,
            count = dto.count,
            number = dto.number,
            authors = dto.authors.map { toAuthor(it) }
        )
    }

    fun toLink(dto: LinkDto): Link {
        return Link(
            title = dto.title,
            url = dto.url
        )
    }

    /**
     * Either part may be null, and that part is then left null.
     */
    fun toPairItems(dto: PairItemsDto): PersonalChallenge {
        return PersonalChallenge(
            section = dto.section?.let { toSection(it) },
            chapter = dto.chapter?.let { toChapter(it) },
        )
    }

    /**
     * Only bio, role and company get empty-string defaults; id, name and photoUrl are passed
     * through unchanged.
     */
    fun toAuthor(dto: AuthorDto): Author {
        return Author(
            id = dto.id,
            name = dto.name,
            bio = dto.bio.orEmpty(),
            photoUrl = dto.photoUrl,
            role = dto.role.orEmpty(),
            company = dto.company.orEmpty()
        )
    }
}
