/*
 * Receives a deep link, passes its action and URI on to SplashActivity, then closes itself.
 */
package velvitro.reader_kotlin.ui.main

import android.content.Intent
import android.os.Bundle
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import org.koin.androidx.scope.ScopeActivity

@Suppress("unused")
class DeeplinkingActivity : ScopeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Forward the deep link's action and data to the splash screen
        val intent = Intent(this, SplashActivity::class.java)
        intent.action = getIntent()?.action
        intent.data = getIntent()?.data
        // Brings an existing SplashActivity forward instead of stacking a new one. finish then
        // removes this activity from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
        finish()
    }
}
