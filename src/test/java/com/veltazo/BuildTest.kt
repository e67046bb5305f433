/*
 * This test reads the linked symbol table target/R.txt and checks, field by field, that the ids
 * compiled into the cardview and recyclerview R classes equal the linked values.
 */
package com.veltazo

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BuildTest {

    // The committed R classes of cardview and recyclerview must hold the ids that aapt linked.
    @Test
    fun committedLibraryRClassesMatchLinkedResources() {
        val linked = File("target/R.txt").readLines().mapNotNull {
            val p = it.split(" ", limit = 4)
            // Only lines whose first word is exactly int are kept, which drops the int[] styleable
            // entries; Integer.decode accepts the 0x-prefixed value.
            if (p[0] == "int") "${p[1]}/${p[2]}" to Integer.decode(p[3]) else null
        }.toMap()
        var checked = 0
        for (cls in listOf(androidx.cardview.R::class.java, androidx.recyclerview.R::class.java)) {
            for (inner in cls.declaredClasses) {
                if (inner.simpleName == "styleable") continue
                for (field in inner.declaredFields) {
                    assertEquals("${inner.simpleName}/${field.name}", linked["${inner.simpleName}/${field.name}"], field.getInt(null))
                    checked++
                }
            }
        }
        // Pinning the total number of compared fields means an empty or shrunken R class cannot
        // pass.
        assertEquals(40, checked)
    }
}
