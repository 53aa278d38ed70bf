package app.repository2

import dispatchers.AppDispatchers
import app.quanerel.DownloadOutcome
import app.quanerel.LastUsed
import app.quanerel.LoanRecord
import app.quanerel.PlayTime
import app.quanerel.RecordDataOpen
import app.quanerel.StreamState
import app.repository.BookStorage
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import app.repository.ResourceDataSource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.network3.AppLogger
import velvitro.reader.domain.bookshelf.OpenRecordError

class VelvitroRepository(
    private val remoteDataSource: ReaderApi,
    private val localDataSource: LocalDataSource,
    private val userSession: LocalFileDataSource,
    private val downloadManager: BookStorage,
    private val annotationStore: ResourceDataSource) {

    /**
     * On error nothing is emitted, so collectors get an empty flow rather than an exception.
     */
    private fun getQuaneRelSession(loanId: String): Flow<String> = flow {
        val res = remoteDataSource.getLoanToken(loanId)
        emit(res)
    }.catch { exception ->
        AppLogger.log("getQuaneRelSession error ${exception.message}")
    }.flowOn(AppDispatchers.io())


    /**
     * The remote update runs first so the local row is fresh; if it throws, the catch still emits
     * the local value, and nothing is emitted when no local row exists.
     */
    private fun getLastListening(loanId:String, mSession: String, source: String): Flow<LastUsed> = flow {
        updateRecordState(loanId, mSession, source)

        val lastReading = localDataSource.getLastUsed(source)
        if ( lastReading != null) {
            emit(lastReading)
        }

    }.catch { exception ->
        AppLogger.log("/position lastlistening error ${exception.message}")

        val lastReading = localDataSource.getLastUsed(source)
        if ( lastReading != null) {
            emit(lastReading)
        }

    }.flowOn(AppDispatchers.io())

    /**
     * Loans without a stored reading are left out, so the emitted list can be shorter than the
     * input.
     */
    private fun getLastReading2(loans: List<String>): Flow<List<LastUsed>> = flow {
        syncLastReading(loans)

        var readingList : MutableList<LastUsed> = mutableListOf()
        loans.forEach { loanId ->
            val lr = localDataSource.getLastUsed(loanId)
            if(lr != null){
                readingList.add(lr)
            }
        }
        emit(readingList)

    }.catch { ex ->
        // on failure, fall back to the readings stored locally
        AppLogger.log("getLastReading error: ${ex.message}")

        val reading:  MutableList<LastUsed> = mutableListOf()

        loans.forEach { loanId ->
            val l: LastUsed? = localDataSource.getLastUsed(loanId)

            if(l !=null)  reading.add(l)

        }
        emit(reading)
    }.flowOn(AppDispatchers.io())


    private suspend fun saveLoansDataInLocal(loans: List<LoanRecord>) {

        var loanFile: LoanRecord?

        loans.forEach {

            // Learning experiences are keyed by their own id, other loans by checkout id.
            loanFile =  when(it.isLearningExperience){
                true -> {localDataSource.getLoan(it.learningExperienceId)}
                else -> {localDataSource.getLoan(it.checkoutId.toString())}
            }


            if(loanFile == null){
                localDataSource.insertLoan(it)
            }else{
                // The synced flag is carried over from the stored copy so the update does not
                // reset it.
                it.setSynced(loanFile?.isSynced)
                localDataSource.updateLoan(it)
            }

            // Play time and last-used rows are created only once per storage key, never
            // overwritten here.
            if(!it.isLearningExperience){
                if(localDataSource.getPlayTime(it.storageKey) == null){
                     localDataSource.insertPlayTime(it)
                }

                if(localDataSource.getLastUsed(it.storageKey) == null){
                     localDataSource.insertLastUsed(it)
                }
            }

            downloadManager.saveText(it.storageKey, it.originalImageUrl)
        }
    }


    private fun setErrorMessage(loan: LoanRecord) {

        val uriPath = downloadManager.getEntryPath(loan.storageKey)

        val err = RecordDataOpen(
            pathFile = uriPath
        )
        loan.setDownloadState(err)
    }


    private fun buildDownloadUrl(loan: LoanRecord, isPlay: Boolean?): String {
        var urlString = ""
        // Only loaned records get a URL; any other status yields an empty string.
        if (loan.status == "LOANED") {
            urlString = loan.downloadUrlForFormat
            if (isPlay == true) {
                urlString += "&mode=stream"
            }
        }
        return urlString
    }

    @Throws(IOException::class, OpenRecordError::class)
    private fun openRecord(loan: LoanRecord) {
        val streamPath: String
        var record: LoanRecord

        var streamSize = 0
        var downloadUrl = loan.downloadUrlForFormat
        var fileStreamName = loan.storageKey
        var streamId = ""

        // si es un audiobook con stream, entonces debemos asegurar que la URL sea descargada con &streamId
        val pt: PlayTime? = loan.playTime

        // Streams are fetched one at a time only when the loan has a non-empty stream list and a
        // full download is not requested; otherwise the whole file is fetched under the loan's
        // storage key with no streamId.
        if (pt?.streams?.isNullOrEmpty() == false && !annotationStore.isFullDownload()){
            //descargar el primer capitulo o el que esta siendo escuchado
            if(!loan.progress?.position.isNullOrEmpty()){
                loan.progress?.chapter?.let {
                    streamId = it
                }
            }else{
                //si no hay capitulo en proceso, tomamos el primer capituo del libro
                pt?.streams?.get(0)?.streamId?.let {
                    streamId = it
                }
            }

            // With no stream to pick, the loan gets a stream URL instead of a file path and the
            // open is aborted, so callers must handle OpenRecordError.
            if (streamId.isEmpty()) {
                var err = RecordDataOpen(
                    nubePlayerUrl = buildDownloadUrl(loan, true)
                )
                loan.setDownloadState(err)
                throw OpenRecordError(StreamState.StreamIsBlank(loan))
            }

            // The size always comes from the first stream, even when the resumed chapter is
            // another one.
            pt?.streams?.get(0)?.size?.let {
                streamSize = it
            }
            downloadUrl = downloadUrl + "&streamId=" + streamId

            // Each stream is cached under its own key, so chapters of one book do not overwrite
            // each other on disk.
            fileStreamName = toSafeKey(loan.storageKey, streamId)


        }

        streamPath = downloadManager.getFilePath(fileStreamName)
        // A cached file skips the download entirely and the loan is pointed at the existing path.
        if (!downloadManager.isCached(streamPath)) {

            val outcome = downloadManager.downloadFile(
                loan.storageKey, streamId, downloadUrl, fileStreamName, streamSize, loan.checkoutId
            )

            // Outcomes other than Saved and Failed leave the loan's download state untouched and
            // raise nothing.
            when (outcome) {
                is DownloadOutcome.Saved  -> {
                    val err = RecordDataOpen(
                        pathFile = streamPath
                    )
                    record = loan
                    record.setDownloadState(err)
                }
                is DownloadOutcome.Failed -> {
                    throw OpenRecordError(StreamState.Playing)
                }
                else -> {}
            }
        } else {
            val err = RecordDataOpen(
                pathFile = streamPath
            )
            record = loan
            record.setDownloadState(err)
        }
    }

}
