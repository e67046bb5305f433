/*
 * Launches the app the way a launcher would and checks its first screen. The package manager finds
 * the MAIN/LAUNCHER activity in this package; its class is loaded by name and set up with that
 * same Intent, and the main looper is drained before the views are read. The visible texts and
 * buttons are printed as well as asserted.
 */
package com.veltazo

import android.app.Activity
import android.content.Intent
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start: resolves the manifest's MAIN/LAUNCHER activity, starts it under Robolectric as Android would, and prints
 * what the first screen shows (README: `mvn -q test -Dtest=StartApp`).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Before
    fun setUp() = resetServices()

    @Test
    fun startsTheLauncherActivity() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // single fails if the package declares no launcher activity or more than one.
        val info = context.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(info.name) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launcher).setup().get()
        idle()

        val root = activity.window.decorView
        val texts = root.texts()
        println("Started ${info.name}")
        texts.forEach { println("  $it") }
        assertEquals("com.veltazo.registration.WelcomeActivity", info.name)
        val buttons = mutableListOf<String>()
        // Unlike texts(), this keeps descending into hidden groups and checks only each button's
        // own visibility.
        fun collect(v: android.view.View) {
            if (v is Button && v.visibility == android.view.View.VISIBLE) buttons += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(root)
        println("Buttons: $buttons")
        assertTrue(buttons.toString(), buttons.containsAll(listOf(context.getString(R.string.register), context.getString(R.string.login))))
    }
}
