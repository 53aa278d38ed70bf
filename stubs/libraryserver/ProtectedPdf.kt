/*
 * Stand-in for the library's web service: the protection of the PDF files it hands out. The reader
 * opens a borrowed PDF with the book password (app.pdf.PdfReaderPresenter passes
 * PasswordProvider's password to Pdfium and to the PDF view), so the file carries the PDF standard
 * security handler (revision 2, 40-bit RC4) with that password as its user password, in the bytes
 * Pdfium receives it as: the Java string in modified UTF-8 (JNI GetStringUTFChars), first 32 bytes.
 */
package libraryserver

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object ProtectedPdf {

    private val PAD = intArrayOf(
        0x28, 0xBF, 0x4E, 0x5E, 0x4E, 0x75, 0x8A, 0x41, 0x64, 0x00, 0x4E, 0x56, 0xFF, 0xFA, 0x01, 0x08,
        0x2E, 0x2E, 0x00, 0xB6, 0xD0, 0x68, 0x3E, 0x80, 0x2F, 0x0C, 0xA9, 0xFE, 0x64, 0x53, 0x69, 0x7A
    ).map { it.toByte() }.toByteArray()

    /** All permissions, as the low bits of a negative 32-bit number. */
    private const val PERMISSIONS = -4

    private fun padded(password: String): ByteArray {
        val utf = ByteArrayOutputStream().also { DataOutputStream(it).writeUTF(password) }.toByteArray()
        val bytes = utf.copyOfRange(2, utf.size)
        return (bytes.take(32) + PAD.take(32 - minOf(32, bytes.size))).toByteArray()
    }

    private fun md5(vararg parts: ByteArray): ByteArray =
        MessageDigest.getInstance("MD5").apply { parts.forEach { update(it) } }.digest()

    private fun rc4(key: ByteArray, data: ByteArray): ByteArray =
        Cipher.getInstance("RC4").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "RC4")) }.doFinal(data)

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }

    private fun le32(value: Int) = byteArrayOf(value.toByte(), (value shr 8).toByte(), (value shr 16).toByte(), (value shr 24).toByte())

    /** The one-page PDF of LibraryFiles.pdf, with its page content encrypted under the password. */
    fun pdf(title: String, text: String, password: String = ProtectedBooks.password): ByteArray {
        fun pdfText(s: String) = s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
            .map { c -> if (c.code in 32..126) c.toString() else if (c.code in 160..255) "\\%03o".format(c.code) else "?" }.joinToString("")
        val content = "BT /F1 18 Tf 72 720 Td (${pdfText(title)}) Tj /F1 12 Tf 0 -28 Td (${pdfText(text)}) Tj ET"
            .toByteArray(StandardCharsets.US_ASCII)

        val fileId = md5((title + text).toByteArray(StandardCharsets.UTF_8))
        // Owner password = user password (algorithm 3), then the file key (algorithm 2) and U (algorithm 4).
        val owner = rc4(md5(padded(password)).copyOf(5), padded(password))
        val fileKey = md5(padded(password), owner, le32(PERMISSIONS), fileId).copyOf(5)
        val user = rc4(fileKey, PAD)
        // Each object's data is encrypted with the file key extended by its number and generation.
        fun objectKey(number: Int) = md5(fileKey, byteArrayOf(number.toByte(), (number shr 8).toByte(), (number shr 16).toByte(), 0, 0)).copyOf(10)
        val encryptedContent = rc4(objectKey(4), content)

        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>".toByteArray(StandardCharsets.US_ASCII),
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>".toByteArray(StandardCharsets.US_ASCII),
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>".toByteArray(StandardCharsets.US_ASCII),
            "<< /Length ${encryptedContent.size} >>\nstream\n".toByteArray(StandardCharsets.US_ASCII) + encryptedContent + "\nendstream".toByteArray(StandardCharsets.US_ASCII),
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>".toByteArray(StandardCharsets.US_ASCII),
            "<< /Filter /Standard /V 1 /R 2 /Length 40 /O <${hex(owner)}> /U <${hex(user)}> /P $PERMISSIONS >>".toByteArray(StandardCharsets.US_ASCII)
        )
        val out = ByteArrayOutputStream()
        fun write(s: String) = out.write(s.toByteArray(StandardCharsets.US_ASCII))
        write("%PDF-1.4\n")
        val offsets = ArrayList<Int>()
        objects.forEachIndexed { i, body ->
            offsets.add(out.size())
            write("${i + 1} 0 obj\n")
            out.write(body)
            write("\nendobj\n")
        }
        val xref = out.size()
        write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { write(String.format("%010d 00000 n \n", it)) }
        write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R /Encrypt ${objects.size} 0 R /ID [<${hex(fileId)}> <${hex(fileId)}>] >>\nstartxref\n$xref\n%%EOF\n")
        return out.toByteArray()
    }
}
