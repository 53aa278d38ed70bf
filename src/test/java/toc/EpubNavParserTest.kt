/*
 * Checks EpubNavParser on XHTML held in memory. Entries of the table-of-contents nav come out as
 * one flat list in reading order, with nested items included; a later landmarks nav is ignored,
 * and a document without any nav gives an empty list.
 */
package toc

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayInputStream

class EpubNavParserTest {

    /**
     * Kotlin's toByteArray encodes the string as UTF-8 before it is handed to the parser as a
     * stream.
     */
    private fun parse(html: String) = EpubNavParser(ByteArrayInputStream(html.toByteArray())).items

    @Test
    fun readsTheTableOfContentsOfTheNavDocumentInReadingOrder() {
        val items = parse(
            """<html xmlns:epub="http://www.idpf.org/2007/ops"><body>
               <nav epub:type="toc"><ol>
                 <li><a href="../ch1.xhtml">Uno</a></li>
                 <li><a href="ch2.xhtml#s1">Dos</a>
                   <ol><li><a href="ch2.xhtml#s2">Dos bis</a></li></ol></li>
               </ol></nav>
               <nav epub:type="landmarks"><ol><li><a href="cover.xhtml">Cover</a></li></ol></nav>
               </body></html>"""
        )

        // Nested items join the flat list; only the first nav is read.
        assertEquals(3, items.size)
        assertEquals("Uno", items[0].title)
        // The parent-relative "../ch1.xhtml" comes back as "xhtml/ch1.xhtml".
        assertEquals("xhtml/ch1.xhtml", items[0].href)
        assertEquals("Dos", items[1].title)
        // A plain relative href keeps its fragment and is not rewritten.
        assertEquals("ch2.xhtml#s1", items[1].href)
        assertEquals("Dos bis", items[2].title)
    }

    @Test
    fun aDocumentWithoutNavGivesNoEntries() {
        // A document without a nav gives an empty list rather than an error.
        assertTrue(parse("<html><body><p>no toc</p></body></html>").isEmpty())
    }
}
