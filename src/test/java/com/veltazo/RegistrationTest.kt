package com.veltazo

import com.veltazo.cars.CarsFragment
import com.veltazo.registration.NavigationActivity
import com.veltazo.registration.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    @Before
    fun setUp() = resetServices()

    // J1: a signed-in user with a verified email goes from the launcher straight on to the cars tab
    @Test
    fun verifiedUserStartsOnTheCarsTab() {
        val uid = signInVerified("Ada")
        val welcome = start<WelcomeActivity>().get()
        val next = welcome.nextStarted()!!
        assertEquals(NavigationActivity::class.java.name, next.component!!.className)
        assertTrue(welcome.isFinishing)
        assertEquals(1, mapAt("users/$uid/notificationTokens").size)

        val navigation = start<NavigationActivity>(next).get()
        val fragment = navigation.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        assertTrue(fragment is CarsFragment)
        assertEquals(navigation.getString(R.string.cars), navigation.supportActionBar!!.title)
    }
}
