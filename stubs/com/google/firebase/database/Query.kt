// Stand-in for the Realtime Database client's Query and DatabaseReference (com.google.firebase:firebase-database):
// paths into the in-memory tree of FirebaseDatabase.kt, with orderByChild / equalTo / limitToLast in Firebase's order,
// value listeners, and writes whose Tasks complete later on the main looper.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.firebase.done
import com.google.firebase.onMain

open class Query internal constructor(internal val path: List<String>, internal val spec: Spec = Spec()) {

    internal data class Spec(
        val orderBy: List<String>? = null,
        val filtered: Boolean = false,
        val equal: Any? = null,
        val limitLast: Int? = null,
    )

    fun orderByChild(path: String): Query = Query(this.path, spec.copy(orderBy = Tree.split(path)))

    fun equalTo(value: String?): Query = Query(path, spec.copy(filtered = true, equal = value))

    fun equalTo(value: Boolean): Query = Query(path, spec.copy(filtered = true, equal = value))

    fun equalTo(value: Double): Query = Query(path, spec.copy(filtered = true, equal = value))

    fun limitToLast(limit: Int): Query {
        if (limit <= 0) throw IllegalArgumentException("Limit must be a positive integer!")
        return Query(path, spec.copy(limitLast = limit))
    }

    /** Fires with the current data, then again after every write that changes it. */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        Tree.listen(this, listener, once = false)
        return listener
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) = Tree.listen(this, listener, once = true)

    fun removeEventListener(listener: ValueEventListener) = Tree.unlisten(this, listener)

    @Suppress("UNCHECKED_CAST")
    internal fun snapshot(): DataSnapshot {
        val node = Tree.get(path)
        if (spec == Spec()) return DataSnapshot(path.lastOrNull(), Tree.copy(node))
        val children = node as? Map<String, Any> ?: emptyMap()
        val orderValue = { key: String -> spec.orderBy?.let { DataSnapshot.at(children[key], it) } }
        var keys = children.keys.sortedWith { a, b ->
            Tree.compare(orderValue(a), orderValue(b)).takeIf { it != 0 } ?: Tree.keyOrder.compare(a, b)
        }
        if (spec.filtered) keys = keys.filter { Tree.compare(orderValue(it), spec.equal) == 0 }
        spec.limitLast?.let { keys = keys.takeLast(it) }
        val value = HashMap<String, Any?>().apply { for (k in keys) put(k, Tree.copy(children[k])) }
        return DataSnapshot(path.lastOrNull(), value.ifEmpty { null }, keys)
    }
}

class DatabaseReference internal constructor(path: List<String>) : Query(path) {

    val key: String?
        get() = path.lastOrNull()

    fun child(pathString: String): DatabaseReference = DatabaseReference(path + Tree.split(pathString))

    /** A child with a new unique key; keys made later sort after keys made earlier. */
    fun push(): DatabaseReference = DatabaseReference(path + PushKeys.next())

    /** Replaces the data here; null removes it. */
    fun setValue(value: Any?): Task<Void> {
        Tree.write(listOf(path to value))
        return done()
    }

    /** Writes each entry (its key may be a "a/b" path below this one) and leaves other children alone. */
    fun updateChildren(update: Map<String, Any?>): Task<Void> {
        Tree.write(update.map { (k, v) -> path + Tree.split(k) to v })
        return done()
    }

    fun removeValue(): Task<Void> = setValue(null)

    fun runTransaction(handler: Transaction.Handler) {
        val result = handler.doTransaction(MutableData(arrayOf(Tree.copy(Tree.get(path))), emptyList()))
        Tree.write(listOf(path to result.data.value))
        val snapshot = DataSnapshot(key, Tree.copy(Tree.get(path)))
        onMain { handler.onComplete(null, true, snapshot) }
    }
}

/** 20-character keys: 8 characters of creation time, then 12 random ones (bumped by one within the same millisecond). */
private object PushKeys {
    private const val CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"
    private val random = java.security.SecureRandom()
    private val tail = IntArray(12)
    private var lastTime = 0L

    @Synchronized
    fun next(): String {
        val now = maxOf(System.currentTimeMillis(), lastTime)
        if (now == lastTime) {
            var i = tail.size - 1
            while (i > 0 && tail[i] == 63) tail[i--] = 0
            tail[i]++
        } else {
            for (i in tail.indices) tail[i] = random.nextInt(64)
        }
        lastTime = now
        val time = CharArray(8)
        var t = now
        for (i in 7 downTo 0) {
            time[i] = CHARS[(t % 64).toInt()]
            t /= 64
        }
        return String(time) + tail.joinToString("") { CHARS[it].toString() }
    }
}
