/*
 * Hosts a WebView that opens a URL passed in the launching intent, as a reader or a player.
 * onCreate inflates the layout and registers a receiver for noisy audio. onPostCreate then reads
 * the extras, builds the chrome client, configures the WebView and posts the load, so that order
 * must hold. Back presses and noisy-audio broadcasts inject a JavaScript pause script into the
 * page, and the back path finishes the activity once the script returns. Downloads the page starts
 * are handed to DownloadManager with the page's user agent and cookies.
 */
package velvitro.reader_kotlin.utils.openmanager.view.nubeplayer

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import app.userlists.BaseActivity
import contract.NubePlayerContract
import app.ui.binding.NubePlayerLayoutBinding
import es.velvitro.digcomp.R
import app.crashreport.Logger
import app.product.NubeProduct as NubeReaderPlayerType
import extensions.setDefaultBackButton
import util.AppUtils
import webview.NubeWebViewClient
import webview.VideoEnabledWebChromeClient

class NubePlayerActivity : BaseActivity(), NubePlayerContract {

  private lateinit var binding: NubePlayerLayoutBinding

  /**
   * String.format puts the script body in place of %s, so pauseScript becomes
   * "javascript:(function(){ document.getElementsByClassName(...)... })()".
   */
  val javascriptFormat = "javascript:(function(){ %s  })()"
  /**
   * Clicks the first element carrying both classes "iconButton" and "pause"; if the page has none,
   * the script throws inside the page and nothing is paused.
   */
  val pauseScript = "document.getElementsByClassName('iconButton pause')[0].click(); console.log('PAUSE PLAYING')"

  private lateinit var mVideoEnabledWebChromeClient: VideoEnabledWebChromeClient
  private var title = ""
  private var url = ""
  /**
   * Stays NUBE_READER when the intent carries no extras.
   */
  private var readerType = NubeReaderPlayerType.NUBE_READER

  // Pauses playback when the audio output becomes noisy (e.g. headphones unplugged)
  private val audioNoisyReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
        // WebView calls must run on the thread that owns the view, so the pause is queued through
        // the view.
        binding.webView.post { pausePlaybackNow(this@NubePlayerActivity) }
      }
    }
  }

  private fun handleIntent(intent: Intent) {
    // With no extras, url stays empty and the title is not updated.
    intent.extras?.let { bundle ->
      url = bundle.getString("bundle_nubereader_url", "")
      // The type extra must be present and of this enum type, since the unchecked cast throws
      // otherwise.
      readerType = bundle.get("bundle_nubereader_type") as NubeReaderPlayerType
      title = bundle.getString("bundle_nubereader_title", "")
      updateTitle()
      if (readerType == NubeReaderPlayerType.NUBE_READER) {
        Logger.setNubereader(url)
      } else {
        Logger.setVideoAudio(url)
      }
    }
  }

  /**
   * The reader hides the progress container at once, while player and course keep it until
   * hideContainer; an empty title falls back to a default, e.g. "" gives "NubeReader".
   */
  private fun updateTitle() {
    if (readerType == NubeReaderPlayerType.NUBE_READER) {
      binding.progressContainer.visibility = View.GONE
      setTitle(title.ifEmpty { "NubeReader" })
    } else if (readerType == NubeReaderPlayerType.NUBE_PLAYER || readerType == NubeReaderPlayerType.NUBE_COURSE) {
      setTitle(title.ifEmpty { "NubePlayer" })
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  private fun setupWebView() {
    // Together with overview mode and a wide viewport, a scale of 1 fits the page to the screen
    // width.
    binding.webView.setInitialScale(1)
    binding.webView.settings.javaScriptEnabled = true
    binding.webView.settings.userAgentString = AppUtils.getUserAgent()
    binding.webView.settings.saveFormData = false
    binding.webView.settings.allowFileAccess = true
    binding.webView.settings.domStorageEnabled = true
    // Pages loaded from file URLs may not reach other files or origins through scripts, even
    // though file loads are allowed above.
    binding.webView.settings.allowUniversalAccessFromFileURLs = false
    binding.webView.settings.allowFileAccessFromFileURLs = false
    binding.webView.settings.loadWithOverviewMode = true
    binding.webView.settings.useWideViewPort = true
    binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // The renderer gets bound priority, and the priority is waived when the view is not visible.
      binding.webView.setRendererPriorityPolicy(
        WebView.RENDERER_PRIORITY_BOUND,
        true
      )
    }
    binding.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    // Embedded content from other domains keeps its cookies.
    CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true)
    binding.webView.webViewClient = NubeWebViewClient(this)
    binding.webView.webChromeClient = mVideoEnabledWebChromeClient
    // Downloads triggered by the page go to startDownload instead of loading in the view.
    binding.webView.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
      startDownload(
        url,
        userAgent,
        contentDisposition,
        mimeType,
        contentLength
      )
    }
  }

  private fun startDownload(
    url: String,
    userAgent: String,
    contentDisposition: String,
    mimeType: String,
    contentLength: Long
  ) {
    Toast.makeText(this, getString(R.string.BOOKSHELF_DOWNLOADING), Toast.LENGTH_SHORT).show()
    DownloadManager.Request(Uri.parse(url)).apply {
      setMimeType(mimeType)
      addRequestHeader("User-Agent", userAgent)
      // The same guessed name is used for the notification title and for the file in the public
      // Downloads folder.
      setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType))
      allowScanningByMediaScanner()
      setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
      setDestinationInExternalPublicDir(
        Environment.DIRECTORY_DOWNLOADS,
        URLUtil.guessFileName(url, contentDisposition, mimeType)
      )
      // getCookie returns null when there are no cookies, so the header is added only when the URL
      // has some.
      val cookie = CookieManager.getInstance().getCookie(url)
      cookie?.also {
        addRequestHeader("Cookie", it)
      }
      (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).enqueue(this)
    }
  }

  private fun loadUrl(url: String) {
    binding.webView.post {
      loadUrlInWebView(this@NubePlayerActivity, url)
    }
  }

  override fun hideContainer() {
    binding.progressContainer.visibility = View.GONE
  }

  override fun moveDatabaseFrom(context: Context?, name: String?): Boolean {
    return super.moveDatabaseFrom(context, name)
  }

  override fun onBackPressed() {
    // super is not called; the activity finishes in pausePlayback's callback once the script has
    // run.
    binding.webView.post { pausePlayback(this@NubePlayerActivity) }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = NubePlayerLayoutBinding.inflate(layoutInflater)
    setContentView(binding.root)
    val filter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    registerReceiver(audioNoisyReceiver, filter)
  }

  override fun onPostCreate(savedInstanceState: Bundle?) {
    super.onPostCreate(savedInstanceState)
    setDefaultBackButton(this)
    // Must run before loadUrl, which reads the url it sets.
    handleIntent(intent)
    // Built before setupWebView, which assigns this lateinit field to the view.
    mVideoEnabledWebChromeClient =
      VideoEnabledWebChromeClient(binding.root, binding.container, binding.progressContainer, binding.webView)
    mVideoEnabledWebChromeClient.setListener(this)
    setupWebView()
    loadUrl(url)
  }

  companion object {
    /**
     * Passes no result callback, so the activity keeps running after the pause.
     */
    private fun pausePlaybackNow(activity: NubePlayerActivity) {
      activity.binding.webView.evaluateJavascript(
        String.format(activity.javascriptFormat, activity.pauseScript),
        null
      )
    }

    private fun pausePlayback(activity: NubePlayerActivity) {
      activity.binding.webView.evaluateJavascript(
        String.format(activity.javascriptFormat, activity.pauseScript)
      ) {
        // Runs only after the pause script has been evaluated.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
        // Destroy the web view only after the page had time to handle the pause
        activity.binding.webView.postDelayed(
          { activity.binding.webView.destroy() },
          2500L
        )
      }
    }

    private fun loadUrlInWebView(activity: NubePlayerActivity, url: String) {
      activity.binding.webView.loadUrl(url)
    }
  }
}
