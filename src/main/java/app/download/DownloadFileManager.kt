/*
 * Implements BookStorage by mapping record ids and file names onto directories from AppDirs.
 * Transfers, moves, copies and writes go to DownloadRecordService, and removals go through a local
 * recursive delete that ends in FileDeleter.secureDelete. openDownload and getEntry compare
 * on-disk sizes with an expected size, and ask the service whether a transfer is still running,
 * before choosing a DownloadOutcome. Alarms target the Alarm broadcast receiver through a
 * PendingIntent keyed by request code, so cancelling needs the same code that reserveSpace used.
 * The remaining members report device, network, root and AudioEngine session state.
 */
package app.download

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import utils.DeviceUtils
import app.security.FileDeleter
import org.apache.commons.io.filefilter.RegexFileFilter
import app.quanerel.DownloadOutcome
import app.quanerel.RecordOutcome
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.LogLevel
import java.io.File
import java.io.FileFilter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.library.model.CalendarEvent
import app.library.model.RootStatus
import app.network4.NetworkUtils
import velvitro.reader.utils.alarms.Alarm
import velvitro.reader.utils.glide.GlideHelper
import app.repository.BookStorage
import velvitro.reader_kotlin.download.DownloadRecordService
import app.util.AppDirs

/**
 * Keeps no mutable state of its own; file locations are taken from AppDirs at each call rather
 * than held in fields.
 */
class DownloadFileManager(
        private val context: Context,
        private val alarmManager: AlarmManager,
        private val downloadRecordService: DownloadRecordService,
        private val networkUtils: NetworkUtils
) : BookStorage {

    /**
     * The target sits in the full-book directory under fileName; if that directory exists, any
     * earlier file or folder of that name is wiped first, otherwise the directory is created.
     */
    override fun downloadFile(fullRecordId: String, streamId: String, url: String, fileName: String, size: Long, connections: Int): DownloadOutcome {
        val file = File(AppDirs.getFullBookDir(), fileName)
        if (file.parentFile?.exists() == true) {
            deleteRecursively(file)
        } else {
            file.parentFile?.mkdirs()
        }
        // The service gets a combined id: fullRecordId "r1" with streamId "s2" becomes "r1_s2",
        // while an empty streamId leaves just "r1".
        return downloadRecordService.downloadFile(
                if (streamId.isEmpty()) fullRecordId else fullRecordId + "_" + streamId,
                url,
                file
        )
    }

    /**
     * When MODEL already ends with MANUFACTURER (case-sensitive) only the model is used; otherwise
     * manufacturer "acme" and model "X1" give "Acme X1".
     */
    override val basePath: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            return if (model.endsWith(manufacturer)) {
                model.replaceFirstChar { it.titlecase() }
            } else {
                "${manufacturer.replaceFirstChar { it.titlecase() }} $model"
            }
        }

    /**
     * True for any existing file or directory at the path, whatever its size.
     */
    override fun isCached(filePath: String) = File(filePath).exists()
    override fun getFilePath(fileName: String) = File(AppDirs.getFullBookDir(), fileName).absolutePath
    override fun saveText(recordId: String, coverImageUrl: String) {
        // Hands the cover URL to GlideHelper keyed by recordId; nothing is written here directly.
        GlideHelper.getInstance().downloadImage(recordId, coverImageUrl)
    }

    /**
     * Cancels the alarm held under reminder.priority, then clears allDay. The match works because
     * PendingIntent matching ignores extras, so this bare Alarm intent finds the one that
     * reserveSpace built with extras under the same code.
     */
    override fun setListener(reminder: CalendarEvent) {
        val intent = Intent(context, Alarm::class.java)
        val pendingIntent = PendingIntent.getBroadcast(context, reminder.priority, intent, pendingIntentFlags())
        val alarmManager = (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        alarmManager.cancel(pendingIntent)
        reminder.allDay = false
    }

    override fun deleteFile(fullRecordId: String) = deleteRecursively(File(AppDirs.getThumbnailDir(), fullRecordId))
    override fun moveFile(fullRecordId: String, contentId: String, licenseId: String) {
        downloadRecordService.moveFile(fullRecordId, contentId, licenseId)
    }

    /**
     * A non-null fileName overrides fullRecordId as the name of the entry in the audio or video
     * directory.
     */
    override fun openDownload(fullRecordId: String, fileName: String?, size: Long, fromAudioDir: Boolean): DownloadOutcome {
        val fileToCheck = when (fromAudioDir) {
            true -> File(AppDirs.getApplicationLocationAudios(), fileName ?: fullRecordId)
            else -> File(AppDirs.getApplicationLocationVideos(), fileName ?: fullRecordId)
        }

        // walk() covers the entry and everything below it, so this is a single file's length or
        // the total of a folder's files; a missing path sums to 0.
        val sizeChecked = fileToCheck.walk().filter { it.isFile }.map { it.length() }.sum()
        // With size 1000, a total of 0 gives LoanState and a total of 600 gives Downloading(1000)
        // only while the service reports the record in progress, LoanState otherwise. A total of
        // 1000 or more gives Downloaded.
        return if (!fileToCheck.exists() || sizeChecked == 0L) {
            DownloadOutcome.LoanState
        } else if(sizeChecked < size) {
            if (downloadRecordService.isDownloading(fullRecordId)) {
                DownloadOutcome.Downloading(size)
            } else {
                DownloadOutcome.LoanState
            }
        } else {
            DownloadOutcome.Downloaded
        }
    }

    override fun getCacheDir(): File
        = AppDirs.getApplicationLocationAudios()

    override fun clearFolder(fullRecordId: String) = deleteRecursively(File(AppDirs.getApplicationLocationAudios(), fullRecordId))

    /**
     * Only calls AppDirs.createDirectories; nothing is released here.
     */
    override fun close() {
        AppDirs.createDirectories()
    }

    override fun isReady() = networkUtils.isNetworkAvailable()
    /**
     * The initialized check comes first, so the engine instance is read only after init; a null
     * instance yields false.
     */
    override fun exists2(quaneRelSessionId: String): Boolean {
        if (AudioEngine.initialized()) {
            if (AudioEngine.getInstance()?.sessionId() == quaneRelSessionId) {
                return true
            }
        }
        return false
    }

    /**
     * Whether the stored session can be used as it is; the same check as exists2.
     */
    override fun exists(quaneRelSessionId: String): Boolean = exists2(quaneRelSessionId)

    /**
     * Returns Settings.Secure.ANDROID_ID; a null value trips the !!, and that or any other
     * exception yields the fixed fallback text.
     */
    override val rootPath: String
        @SuppressLint("HardwareIds")
        get() = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)!!
        } catch (e: Exception) {
            "not searched"
        }

    override fun downloadWithCallback(fullRecordId: String, position: Int, contentId: String, chunkSize: Int, index: Int, licenseId: String, callback: (DownloadOutcome) -> Unit) = downloadRecordService.downloadWithCallback(fullRecordId, position, contentId, chunkSize, index, licenseId, callback)
    /**
     * downloadAsync calls this to clear an entry before downloading again.
     */
    override fun removeEntry(fullRecordId: String) = deleteRecursively(File(AppDirs.getFullBookDir(), fullRecordId))

    /**
     * Case-sensitive substring checks on three build properties; true when any one of them
     * matches.
     */
    override val isWritable: Boolean
        get() = Build.PRODUCT.contains("FOCUS") || Build.DISPLAY.contains("OFRead") || Build.MANUFACTURER.contains("Boyue")

    override fun getEntryPath(fullRecordId: String) = File(AppDirs.getFullBookDir(), fullRecordId).absolutePath
    /**
     * When the full-book directory exists, a non-empty file at fileName plus a url containing
     * "CB_DOWNLOAD" causes the entry named fullRecordId to be removed first. A missing directory
     * is created instead. size is passed for both Long arguments of the service call.
     */
    override suspend fun downloadAsync(fullRecordId: String, url: String, fileName: String, chunkSize: Int, size: Long, nameCollision: Boolean, callback: (DownloadOutcome) -> Unit) {
        val file = File(AppDirs.getFullBookDir(), fileName)
        if (file.parentFile?.exists() == true) {
            if (file.length() > 0 && url.contains("CB_DOWNLOAD")) {
                removeEntry(fullRecordId)
            }
        } else {
            file.parentFile?.mkdirs()
        }
        downloadRecordService.download(fullRecordId, url, file, chunkSize, size, size, nameCollision, callback)
    }

    override fun getStorageDir(): File
        = AppDirs.getApplicationLocationVideos()

    /**
     * Parts go into a folder named fullRecordId under the audio or video directory, the layout
     * that openDownload totals when fileName is null.
     */
    override suspend fun downloadPartAsync(fullRecordId: String, url: String, fileName: String, connections: Int, offset: Long, chunkSize: Long, fromAudioDir: Boolean, nameCollision: Boolean, callback: (DownloadOutcome) -> Unit) {
        val directory = if (fromAudioDir) File(AppDirs.getApplicationLocationAudios(), fullRecordId) else File(AppDirs.getApplicationLocationVideos(), fullRecordId)
        val file = File(directory, fileName)
        if (directory.parentFile?.exists() != true) {
            directory.parentFile?.mkdirs()
        }
        // file.parentFile is that record folder, so this creates it; mkdirs also builds any
        // missing ancestors.
        if (file.parentFile?.exists() != true) {
            file.parentFile?.mkdirs()
        }
        downloadRecordService.download(fullRecordId, url, file, connections, offset, chunkSize, nameCollision, callback)
    }

    /**
     * Deletes the stored cover for recordId; the URL only supplies the extension.
     */
    override fun renameFile(recordId: String, coverImageUrl: String) {
        // The last path segment's text after its last dot is the extension, defaulting to "jpg"
        // when there is none; this path must match the one the cover was saved under.
        var extension = coverImageUrl.substringAfterLast('/').substringAfterLast('.', "")
        // For recordId "42", a URL ending "/cover.png" gives covers/42.png and one ending "/cover"
        // gives covers/42.jpg.
        val path = "${AppDirs.getCoversDir()}${File.separator}$recordId.${extension.ifEmpty { "jpg" }}"
        deleteRecursively(File(path))
    }

    /**
     * Deletes, rather than creates, the video-directory entry for the record.
     */
    override fun createFolder(fullRecordId: String) = deleteRecursively(File(AppDirs.getApplicationLocationVideos(), fullRecordId))
    /**
     * Today's date as yyyyMMdd digits in the default locale.
     */
    override fun getStorageRoot(): String
        = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())

    /**
     * Looks only at one fixed APK path; if it is absent, NOT_ROOTED is returned.
     */
    override fun loadStats(): RootStatus
        = if (File("/system/app/Superuser.apk").exists()) {
            RootStatus.SUPER_USER_APP_ROOTED
        } else {
            RootStatus.NOT_ROOTED
        }

    /**
     * Deletes the audio-directory entry named contentId when it exists; otherwise nothing changes.
     */
    override fun lockFile(contentId: String) {
        val file = File(AppDirs.getApplicationLocationAudios(), contentId)
        if (!file.exists()) {
            ("Download QuaneRel Events File = " + file.absolutePath)
        } else {
            deleteRecursively(file)
        }
    }

    override fun isOpen(): Boolean
        = DeviceUtils.getDeviceType() == 2

    override fun isEmpty(): Boolean
        = networkUtils.isMobileConnection()

    override fun copyFile(fullRecordId: String, url: String) = downloadRecordService.copyFile(fullRecordId, url)
    /**
     * Unlike openDownload, this needs an exact length match, and it deletes a partial file that no
     * transfer is working on.
     */
    override fun getEntry(fullRecordId: String, size: Long): DownloadOutcome {
        val file = File(AppDirs.getFullBookDir(), fullRecordId)
        // With size 500, a missing or empty file gives LoanState and 500 gives Downloaded. 300 or
        // 700 gives Downloading(500) while the service is downloading it; otherwise the file is
        // deleted and Failed(IncompleteFile) is returned.
        return if (!file.exists() || file.length() == 0L) {
            DownloadOutcome.LoanState
        } else if(file.length() == size){
            DownloadOutcome.Downloaded
        } else {
            if (downloadRecordService.isDownloading(fullRecordId)) {
                DownloadOutcome.Downloading(size)
            } else {
                deleteRecursively(file)
                DownloadOutcome.Failed(RecordOutcome.IncompleteFile, "")
            }
        }
    }

    /**
     * The title and a reminder flag travel as extras. Reusing a requestCode updates the same
     * PendingIntent, so the new alarm replaces the earlier one.
     */
    override fun reserveSpace(requestCode: Int, title: String, eventDate: Long) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = eventDate

        val intent = Intent(context, Alarm::class.java)

        intent.putExtra("intent_notification_description", title)
        intent.putExtra("intent_notification_reminder", true)
        val pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, pendingIntentFlags())
        val alarmManager = ContextCompat.getSystemService(context, AlarmManager::class.java) as AlarmManager
        // Android 12+ with exact-alarm permission uses an alarm-clock entry; otherwise setExact
        // with RTC_WAKEUP.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && alarmManager.canScheduleExactAlarms()) {
            val alarmClockInfo = AlarmManager.AlarmClockInfo(toFutureTime(calendar.timeInMillis), pendingIntent)
            alarmManager.setAlarmClock(alarmClockInfo, pendingIntent)
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, toFutureTime(calendar.timeInMillis), pendingIntent)
        }
    }

    /**
     * CAN_EXECUTE_COMMAND_SU means only that starting an su process succeeded; no command is run,
     * and the process is destroyed at once in finally, with errors there ignored.
     */
    override fun getStats(): RootStatus
        {
            var status: RootStatus = RootStatus.NOT_ROOTED
            var process: Process? = null

            try {
                process = Runtime.getRuntime().exec("su")
                status = RootStatus.CAN_EXECUTE_COMMAND_SU
            } catch (e: Exception) {
                status = RootStatus.NOT_ROOTED
            } finally {
                try {
                    process?.destroy()
                } catch (e: Exception) {
                }

            }
            return status
        }

    override fun writeFile(fullRecordId: String, audioBookContentId: String, licenseId: String) = downloadRecordService.writeFile(fullRecordId, audioBookContentId, licenseId)
    override fun flush() = AppDirs.clearCache()

    /**
     * Returns the first covers-directory file whose name starts with recordId; the listing order
     * is not fixed. A null listing or no match gives null.
     */
    override fun readFile(recordId: String): String? {
        val matches = AppDirs.getCoversDir().listFiles(RegexFileFilter("^$recordId.*") as FileFilter)
        return if (matches?.isNotEmpty() == true) {
            matches[0].absolutePath
        } else {
            null
        }
    }

    /**
     * Starts AudioEngine for this session with verbose logging and sets its download root to the
     * audio directory that openDownload, clearFolder and lockFile use. It reports whether init
     * took effect, which is what exists2 then relies on.
     */
    override fun hasFile(quaneRelSessionId: String): Boolean {
        AudioEngine.init(context, quaneRelSessionId, LogLevel.VERBOSE)
        AudioEngine.getInstance()?.downloadEngine?.setDownloadRoot(AppDirs.getApplicationLocationAudios().absolutePath)
        return AudioEngine.initialized()
    }

    /**
     * A time at or before now is moved ahead by one week, once only: now minus 1 hour becomes now
     * plus 6 days 23 hours, while a time two weeks past stays in the past.
     */
    private fun toFutureTime(timeStamp: Long): Long {
        var time = timeStamp
        val dateNow = System.currentTimeMillis()//this is the now date
        if(time <= dateNow)
            time += 7 * 24 * 60 * 60 * 1000 // one week in miliseconds
        return time
    }

    /**
     * Each child goes back through deleteRecursively, so nested folders are emptied bottom-up; a
     * plain file or an unlistable directory leaves nothing to do.
     */
    private fun deleteContents(dir: File) {
        if (dir.isDirectory) {
            val files = dir.listFiles()
            if (files != null && files.isNotEmpty()) {
                for (file in dir.listFiles() ?: return) {
                    deleteRecursively(file)
                }
            }
        }
    }

    /**
     * Children are removed first, so the entry handed to secureDelete has already had its contents
     * passed through it.
     */
    private fun deleteRecursively(file: File) {
        deleteContents(file)
        FileDeleter.secureDelete(file)
    }

    /**
     * Android 12+ requires PendingIntents to declare mutability, hence IMMUTABLE there;
     * UPDATE_CURRENT keeps one PendingIntent per request code and refreshes its extras.
     */
    private fun pendingIntentFlags():Int {
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        else
            PendingIntent.FLAG_UPDATE_CURRENT
    }
}
