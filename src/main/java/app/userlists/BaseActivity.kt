/*
 * Abstract base activity. It wraps its base context in the language stored in preferences, starts
 * the chat SDK when the local configuration allows it, and owns a loading dialog that fragments
 * show and hide through the host callbacks. onCreate locks the orientation and creates the dialog.
 * On each back stack change it refreshes the visible fragment if that fragment is one of the two
 * BaseFragment types. Helpers color the status and navigation bars and choose light or dark icons
 * from each color's darkness, install the toolbar with a tinted back icon, and switch fullscreen
 * modes. applyLanguage saves a new code and restarts the activity.
 */
package app.userlists

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import app.preferences.isDarkColor
import app.preferences.PreferencesManager
import app.preferences.lockOrientation
import app.repository.LocalFileDataSource
import app.security.PasswordProvider
import app.ui.widgets.LoadingDialog
import app.ui2.showErrorMessage
import es.velvitro.digcomp.R
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeActivity
import org.koin.java.KoinJavaComponent
import zendesk.chat.Chat

abstract class BaseActivity constructor() : ScopeActivity(), BaseFragment.HostCallbacks {

    /**
     * Injected lazily by Koin. It is first read in attachBaseContext, before onCreate runs.
     */
    val settings: PreferencesManager by inject()
    /**
     * The drawable that tintBackIcon loads. setNavigationIcon replaces it, so call
     * setNavigationIcon before tintBackIcon for the new icon to take effect.
     */
    private var navigationIconRes = R.drawable.i_arrow_back_header_24
    /**
     * Assigned in onCreate. Calling showProgress or hideProgressDialog before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCustomProgressDialog: LoadingDialog

    /**
     * Puts the locale into the resources' configuration, into the JVM default and into the
     * resources themselves, then returns a context made from that configuration. Chat setup also
     * runs here, before that context is returned.
     */
    private fun wrapWithLocale(currentContext: Context, locale: Locale): Context {
        with(currentContext.resources) {
            val configuration = getConfiguration()
            configuration.setLocale(locale)
            Locale.setDefault(locale)
            // Updates the original resources as well, so both those resources and the returned
            // context carry the locale.
            updateConfiguration(configuration, displayMetrics)
            initZendeskChat(currentContext)
            return currentContext.createConfigurationContext(configuration)
        }
    }

    /**
     * Gets the configuration from LocalFileDataSource through Koin. A null configuration, or a
     * showZendesk that is false or null, skips chat setup. It runs from attachBaseContext and
     * again on every onResume.
     */
    private fun initZendeskChat(currentContext: Context) {
        val config = KoinJavaComponent.inject<LocalFileDataSource>(LocalFileDataSource::class.java).value.getConfiguration()
        if (config != null && config.showZendesk == true) {
            val key = PasswordProvider.getInstance(currentContext).zendeskAccountKey
            Chat.INSTANCE.init(currentContext, String(key))
        }
    }

    /**
     * The locale is built from the language code alone, so a stored "es" gives a locale with no
     * country.
     */
    private fun localizeContext(context: Context): Context {
        return wrapWithLocale(context, Locale(settings.getLanguageCode()))
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Takes the application configuration but keeps this activity's uiMode (night mode)
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration.uiMode
            // setTo copies every field of the application configuration, including its locale.
            // uiMode is saved first so that night mode is not overwritten.
            overrideConfiguration.setTo(applicationContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }

        // A null override is passed to super unchanged.
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(base: Context) {
        // Runs before onCreate, so this is the first point where settings is used.
        super.attachBaseContext(localizeContext(base))
    }

    /**
     * Does nothing when the dialog is already hidden.
     */
    override fun hideProgressDialog() {
        if (mCustomProgressDialog.isShowing())
            mCustomProgressDialog.dismiss()
    }

    /**
     * Returns the first visible fragment in the fragment manager's list order, or null when no
     * fragment is visible.
     */
    fun getCurrentFragment(): Fragment? {
        for (fragment in supportFragmentManager.fragments)
            if (fragment != null && fragment.isVisible)
                return fragment
        return null
    }

    /**
     * Does nothing when there is no action bar or it is already hidden.
     */
    fun hideActionBar() {
        val ab = supportActionBar
        if (ab != null) {
            if (ab.isShowing)
                ab.hide()
        }
    }

    fun enterFullscreen() {
        // Hides the status and navigation bars and lays the content out behind them. With
        // IMMERSIVE_STICKY, the bars show briefly after a swipe and then hide again.
        window.decorView.systemUiVisibility = SYSTEM_UI_FLAG_FULLSCREEN or SYSTEM_UI_FLAG_LAYOUT_STABLE or SYSTEM_UI_FLAG_HIDE_NAVIGATION or SYSTEM_UI_FLAG_IMMERSIVE_STICKY or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
    }

    /**
     * The isShowing check runs on the caller's thread, and the dialog is filled and shown on the
     * UI thread. A call made while the dialog is already showing leaves its title and message as
     * they are.
     */
    override fun showProgress(title: String, message: String) {
        if (!mCustomProgressDialog.isShowing()) {
            runOnUiThread {
                // The activity may have started finishing between the post and this run, so the
                // dialog is not shown in that case.
                if (isFinishing)
                    return@runOnUiThread
                mCustomProgressDialog.setTitle(title)
                mCustomProgressDialog.setMessage(message)
                mCustomProgressDialog.setCancelable(false)
                mCustomProgressDialog.show(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        lockOrientation(this)
        super.onCreate(savedInstanceState)
        // Created only after super.onCreate, so the dialog gets the fully created activity as its
        // context.
        this.mCustomProgressDialog = LoadingDialog(this)
        // After each back stack change, the visible fragment is looked up again. This package's
        // BaseFragment gets refreshContent, app.lifecycle.BaseFragment gets refreshMenu, and any
        // other fragment is ignored.
        getSupportFragmentManager().addOnBackStackChangedListener {
            if (getCurrentFragment() is BaseFragment)
                (getCurrentFragment() as BaseFragment).refreshContent()
            else if (getCurrentFragment() is app.lifecycle.BaseFragment)
                (getCurrentFragment() as app.lifecycle.BaseFragment).refreshMenu()
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().decorView)
            // A color_15 that is not dark gives a light-style navigation bar, which has dark
            // icons. A dark color_15 gives light icons.
            windowInsetsController?.setAppearanceLightNavigationBars(!isDarkColor(getColor(R.color.color_15)))
        }

        val actionBar = supportActionBar
        if (actionBar != null) {
            // getDimension turns the dimension resource into pixels.
            actionBar.elevation = resources.getDimension(R.dimen.toolbar_elevation)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home (up) button acts as back. The item still goes to super, and super's result is
        // returned.
        if (item.getItemId() == android.R.id.home)
            onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Chat setup runs again on every resume, in addition to the run from attachBaseContext.
        initZendeskChat(this)
    }

    /**
     * resColor is used as a color value: it goes straight to setNavigationBarColor and to
     * isDarkColor. The icon style is applied only on Android O and later.
     */
    fun setNavigationBarColor2(resColor: Int) {
        if (getWindow() != null) {
            getWindow().setNavigationBarColor(resColor)
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().decorView)
            windowInsetsController?.setAppearanceLightNavigationBars(
                    !isDarkColor(resColor))
        }
    }

    /**
     * Sets the status bar color and makes the icons dark on a light color and light on a dark one.
     * setupStatusBar's flags are needed for the color to show.
     */
    fun setStatusBarColor(colorcode: Int) {
        if (getWindow() != null) {
            getWindow().setStatusBarColor(colorcode)
            val windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().decorView)
            windowInsetsController?.setAppearanceLightStatusBars(
                    !isDarkColor(colorcode))
        }
    }

    /**
     * Lets the window draw the status bar background itself, so the color given to
     * setStatusBarColor shows instead of a translucent bar.
     */
    fun setupStatusBar() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    /**
     * Prepares the status bar and, when the layout has a toolbar, makes it the action bar (showing
     * the activity title).
     */
    fun setupBaseViews() {
        // The status bar flags are set first. setSupportActionBar then colors the status bar from
        // the toolbar's background.
        setupStatusBar()
        (findViewById<View>(R.id.toolbar) as? Toolbar)?.let { setSupportActionBar(it) }
    }

    /**
     * The bottom bar is the layout's navigation view (R.id.nav_view); screens without one are left
     * as they are.
     */
    fun showBottomBar() {
        findViewById<View>(R.id.nav_view)?.visibility = View.VISIBLE
    }

    /**
     * GONE gives the bar's space back to the layout. A layout without nav_view is left unchanged.
     */
    fun hideBottomBar() {
        findViewById<View>(R.id.nav_view)?.visibility = View.GONE
    }

    /**
     * Gives the status bar and the navigation bar the screen's background color.
     */
    fun applyBackgroundColor(color: Int) {
        setStatusBarColor(color)
        setNavigationBarColor2(color)
    }

    /**
     * Accepts either a color resource id or a raw color. getColor throws NotFoundException when
     * the value is not a resource, and the value is then used as is. The current navigation icon
     * is tinted with SRC_ATOP, so only its opaque pixels take the color.
     */
    fun tintBackIcon(colorRes: Int) {
        var color: Int = colorRes
        try {
            color = ContextCompat.getColor(this, colorRes)
        } catch (e: Resources.NotFoundException) {
            // not a color resource: the value is used as the color itself
        }
        var backIcon: Drawable? = ResourcesCompat.getDrawable(resources, navigationIconRes, null)
        backIcon?.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP))
        // A null icon is passed on too; setHomeAsUpIndicator then falls back to the theme's
        // default indicator.
        setupBackButton(backIcon)
    }

    /**
     * Takes effect on the next tintBackIcon call; an icon that is already shown stays as it is.
     */
    fun setNavigationIcon(resource: Int) {
        navigationIconRes = resource
    }

    /**
     * Does nothing without an action bar, so it only has an effect after setupBaseViews has
     * installed the toolbar.
     */
    private fun setupBackButton(backIcon: Drawable?) {
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setHomeAsUpIndicator(backIcon)
            actionBar.setHomeActionContentDescription(R.string.STRING_REUSABLE_BACK_BUTTON)
        }
    }

    /**
     * Before the toolbar is installed, its background color goes to the status bar, and the icon
     * style is chosen from that color. The background must be a ColorDrawable; a null or different
     * background makes the cast throw.
     */
    override fun setSupportActionBar(toolbar: Toolbar?) {

        if (toolbar != null) {
            val bgDrawable: Drawable? = toolbar.background
            val color = (bgDrawable as ColorDrawable).color
            getWindow().setStatusBarColor(color)
            val windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().decorView)
            windowInsetsController?.setAppearanceLightStatusBars(
                    !isDarkColor(color))
        }
        // A null toolbar skips the coloring and goes straight to super.
        super.setSupportActionBar(toolbar)
    }

    /**
     * Posts to the UI thread, so callers on any thread can set the title. Only the action bar
     * title changes, because super.setTitle is never called.
     */
    override fun setTitle(title: CharSequence?) {
        runOnUiThread {
            val ab = supportActionBar
            if (ab != null) ab.setTitle(title)
        }
    }

    /**
     * Does nothing when there is no action bar or it is already showing.
     */
    fun showActionBar() {
        val ab = supportActionBar
        if (ab != null) {
            if (!ab.isShowing)
                ab.show()

        }
    }

    open fun showError(errorMessage: String) {
        // No message is shown once the activity is finishing.
        if (isFinishing)
            return
        showErrorMessage(this, errorMessage)
    }

    /**
     * Unlike enterFullscreen, it sets no LAYOUT_* visibility flags, and it shows the action bar
     * when there is one.
     */
    fun enterImmersiveMode() {
        window.decorView.systemUiVisibility = (SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or SYSTEM_UI_FLAG_FULLSCREEN
                or SYSTEM_UI_FLAG_HIDE_NAVIGATION)

        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        if (supportActionBar != null)
            supportActionBar!!.show()
    }

    /**
     * Saves the new language, then starts a new instance of the same activity class. CLEAR_TASK
     * with NEW_TASK clears the old task, so attachBaseContext runs again and reads the new code.
     * The intent carries bundle_need_refresh set to true.
     */
    open fun applyLanguage(codeLanguage: String) {
        settings.setSettingsLanguageCode(codeLanguage)
        val refresh = Intent(this, this.javaClass)
        refresh.putExtra("bundle_need_refresh", true)
        refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(refresh)
    }
}
