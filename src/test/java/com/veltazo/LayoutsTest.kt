package com.veltazo

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import java.io.File
import java.lang.reflect.InvocationTargetException

/**
 * Inflates every layout through its view-binding class under the app's theme: a view the binding
 * looks up that the layout lacks, or one of another type, makes bind throw and fails the case.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class LayoutsTest(private val bindingName: String) {

    companion object {
        // Every binding class that is in the build.
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun bindings(): List<Array<Any>> =
            File("target/classes/com/veltazo/databinding").list()!!
                .filter { it.endsWith("Binding.class") }
                .sorted()
                .map { arrayOf<Any>(it.removeSuffix(".class")) }
    }

    @Test
    fun inflatesThroughItsBinding() {
        // An activity under the theme hosts the inflation, so that a <fragment> tag
        // (activity_pickup_location) finds its fragment manager.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val inflater = LayoutInflater.from(ContextThemeWrapper(activity, R.style.AppTheme))
        val inflate = Class.forName("com.veltazo.databinding.$bindingName")
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        val binding = try {
            inflate.invoke(null, inflater, FrameLayout(activity), false) as ViewBinding
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        assertNotNull(binding.root)
    }
}
