/*
 * Stand-in for the library's web service: the files behind its records, made in code at start (a
 * small EPUB and a one-page PDF, both protected with the book password (ProtectedBooks, ProtectedPdf), a WAV tone for audio and video, an HTML page for web resources and for a course's launch page).
 */
package libraryserver

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.PI
import kotlin.math.sin

/**
 * Chooses a record's file by its kind: PDF through ProtectedPdf, audio and video as a WAV tone as
 * long as the record's durationSeconds (at least one second), HTML and SCORM as one escaped HTML
 * page of its text or description, and every other kind as an EPUB that ProtectedBooks then wraps.
 * Each builder assembles its format in memory as one byte array and writes no files. The EPUB's
 * zip entries all carry FIXED_TIME, and the mimetype entry is stored uncompressed ahead of the
 * others.
 */
object LibraryFiles {

    class File(val name: String, val contentType: String, val bytes: ByteArray)

    /** Entry times of the EPUB zips, so the same record always gives the same bytes. */
    private const val FIXED_TIME = 1704067200000L

    fun make(record: RecordData): File = when (record.kind) {
        "PDF" -> File("${record.id}.pdf", "application/pdf", ProtectedPdf.pdf(record.title, record.chapters.firstOrNull() ?: record.description))
        "AUDIO", "VIDEO" -> File("${record.id}.wav", "audio/wav", wav(record.durationSeconds))
        "HTML", "SCORM" -> File("${record.id}.html", "text/html; charset=utf-8", html(record).toByteArray(StandardCharsets.UTF_8))
        else -> File("${record.id}.epub", "application/epub+zip", ProtectedBooks.protect(epub(record)))
    }

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    fun html(record: RecordData) = """<!DOCTYPE html>
<html lang="${record.language}"><head><meta charset="utf-8"/><title>${esc(record.title)}</title></head>
<body><h1>${esc(record.title)}</h1><p>${esc(record.text.ifEmpty { record.description })}</p></body></html>
"""

    /** EPUB 3 with an EPUB 2 NCX: mimetype stored first, container, package, nav and one XHTML file per chapter. */
    fun epub(record: RecordData): ByteArray {
        val chapters = record.chapters.ifEmpty { listOf(record.description) }
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            val mimetype = "application/epub+zip".toByteArray(StandardCharsets.US_ASCII)
            zip.putNextEntry(ZipEntry("mimetype").apply {
                time = FIXED_TIME
                method = ZipEntry.STORED
                size = mimetype.size.toLong()
                compressedSize = mimetype.size.toLong()
                crc = CRC32().apply { update(mimetype) }.value
            })
            zip.write(mimetype)
            zip.closeEntry()
            fun add(name: String, text: String) {
                zip.putNextEntry(ZipEntry(name).apply { time = FIXED_TIME })
                zip.write(text.toByteArray(StandardCharsets.UTF_8))
                zip.closeEntry()
            }
            add("META-INF/container.xml", """<?xml version="1.0" encoding="UTF-8"?>
<container version="1.0" xmlns="urn:oasis:names:tc:opendocument:xmlns:container">
  <rootfiles><rootfile full-path="OEBPS/content.opf" media-type="application/oebps-package+xml"/></rootfiles>
</container>
""")
            val items = chapters.indices.joinToString("\n") {
                """    <item id="ch${it + 1}" href="chapter${it + 1}.xhtml" media-type="application/xhtml+xml"/>"""
            }
            val spine = chapters.indices.joinToString("\n") { """    <itemref idref="ch${it + 1}"/>""" }
            add("OEBPS/content.opf", """<?xml version="1.0" encoding="UTF-8"?>
<package xmlns="http://www.idpf.org/2007/opf" version="3.0" unique-identifier="uid">
  <metadata xmlns:dc="http://purl.org/dc/elements/1.1/">
    <dc:identifier id="uid">urn:libraryserver:${esc(record.id)}</dc:identifier>
    <dc:title>${esc(record.title)}</dc:title>
    <dc:creator>${esc(record.author)}</dc:creator>
    <dc:language>${esc(record.language)}</dc:language>
    <meta property="dcterms:modified">2024-01-01T00:00:00Z</meta>
  </metadata>
  <manifest>
    <item id="nav" href="nav.xhtml" media-type="application/xhtml+xml" properties="nav"/>
    <item id="ncx" href="toc.ncx" media-type="application/x-dtbncx+xml"/>
$items
  </manifest>
  <spine toc="ncx">
$spine
  </spine>
</package>
""")
            val navPoints = chapters.indices.joinToString("\n") {
                """    <navPoint id="np${it + 1}" playOrder="${it + 1}"><navLabel><text>Chapter ${it + 1}</text></navLabel><content src="chapter${it + 1}.xhtml"/></navPoint>"""
            }
            add("OEBPS/toc.ncx", """<?xml version="1.0" encoding="UTF-8"?>
<ncx xmlns="http://www.daisy.org/z3986/2005/ncx/" version="2005-1">
  <head><meta name="dtb:uid" content="urn:libraryserver:${esc(record.id)}"/></head>
  <docTitle><text>${esc(record.title)}</text></docTitle>
  <navMap>
$navPoints
  </navMap>
</ncx>
""")
            val navItems = chapters.indices.joinToString("\n") { """      <li><a href="chapter${it + 1}.xhtml">Chapter ${it + 1}</a></li>""" }
            add("OEBPS/nav.xhtml", """<?xml version="1.0" encoding="UTF-8"?>
<html xmlns="http://www.w3.org/1999/xhtml" xmlns:epub="http://www.idpf.org/2007/ops">
<head><title>${esc(record.title)}</title></head>
<body><nav epub:type="toc"><ol>
$navItems
    </ol></nav></body>
</html>
""")
            chapters.forEachIndexed { i, text ->
                add("OEBPS/chapter${i + 1}.xhtml", """<?xml version="1.0" encoding="UTF-8"?>
<html xmlns="http://www.w3.org/1999/xhtml">
<head><title>Chapter ${i + 1}</title></head>
<body><h1>Chapter ${i + 1}</h1><p>${esc(text)}</p></body>
</html>
""")
            }
        }
        return out.toByteArray()
    }

    /** A one-page PDF 1.4 with the title and a line of text in Helvetica (Latin-1 letters as octal escapes), with a correct xref table. */
    fun pdf(title: String, text: String): ByteArray {
        fun pdfText(s: String) = s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
            .map { c -> if (c.code in 32..126) c.toString() else if (c.code in 160..255) "\\%03o".format(c.code) else "?" }.joinToString("")
        val content = "BT /F1 18 Tf 72 720 Td (${pdfText(title)}) Tj /F1 12 Tf 0 -28 Td (${pdfText(text)}) Tj ET"
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${content.length} >>\nstream\n$content\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"
        )
        val sb = StringBuilder("%PDF-1.4\n")
        val offsets = ArrayList<Int>()
        objects.forEachIndexed { i, body ->
            offsets.add(sb.length)
            sb.append("${i + 1} 0 obj\n").append(body).append("\nendobj\n")
        }
        val xref = sb.length
        sb.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { sb.append(String.format("%010d 00000 n \n", it)) }
        sb.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return sb.toString().toByteArray(StandardCharsets.US_ASCII)
    }

    /** A solid-colour cover of 60 x 90 pixels as PNG (8-bit RGB, one zlib stream). */
    fun png(seed: String): ByteArray {
        val w = 60
        val h = 90
        val hash = seed.hashCode()
        val rgb = byteArrayOf((hash shr 16).toByte(), (hash shr 8).toByte(), hash.toByte())
        val raw = ByteArrayOutputStream()
        repeat(h) {
            raw.write(0)
            repeat(w) { raw.write(rgb) }
        }
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            out.write(ByteBuffer.allocate(4).putInt(data.size).array())
            val typed = type.toByteArray(StandardCharsets.US_ASCII) + data
            out.write(typed)
            out.write(ByteBuffer.allocate(4).putInt(CRC32().apply { update(typed) }.value.toInt()).array())
        }
        chunk("IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(8).put(2).put(0).put(0).put(0).array())
        val deflated = ByteArrayOutputStream()
        DeflaterOutputStream(deflated).use { it.write(raw.toByteArray()) }
        chunk("IDAT", deflated.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    /** 16-bit mono PCM WAV at 8 kHz: a 440 Hz tone of the given length. */
    fun wav(seconds: Int): ByteArray {
        val rate = 8000
        val samples = rate * seconds.coerceAtLeast(1)
        val buf = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        buf.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
        buf.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
        buf.put("data".toByteArray()).putInt(samples * 2)
        for (i in 0 until samples) buf.putShort((sin(2 * PI * 440 * i / rate) * 8000).toInt().toShort())
        return buf.array()
    }
}
