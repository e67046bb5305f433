// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database): the server's work done in
// memory. One JSON-like tree for the whole process holds Long, Double, String, Boolean and HashMap children; writes
// apply at once, and value listeners and write Tasks are served later on the main looper.
package com.google.firebase.database

import com.fasterxml.jackson.annotation.JsonIgnoreType
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.onMain
import java.util.Date

class FirebaseDatabase private constructor() {

    fun getReference(): DatabaseReference = DatabaseReference(emptyList())

    fun getReference(path: String): DatabaseReference = DatabaseReference(Tree.split(path))

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance

        /** For the host and tests: empties the tree and drops every listener. */
        @JvmStatic
        fun reset() = Tree.reset()

        /** For the host and tests: a copy of what the tree holds at [path] (null when nothing is there). */
        @JvmStatic
        fun valueAt(path: String): Any? = Tree.copy(Tree.get(Tree.split(path)))
    }
}

object ServerValue {
    /** A placeholder that the database replaces with its current time in epoch milliseconds (a Long). */
    @JvmField
    val TIMESTAMP: Map<String, String> = mapOf(".sv" to "timestamp")

    /** A placeholder that the database replaces with the number stored where it is written plus [delta]. */
    @JvmStatic
    fun increment(delta: Long): Map<String, Any> = mapOf(".sv" to mapOf("increment" to delta))
}

/** The tree, its listeners, and Firebase's value conversions and ordering. */
internal object Tree {
    private var root: Any? = null
    private val registrations = mutableListOf<Registration>()

    class Registration(val query: Query, val listener: ValueEventListener, var last: DataSnapshot) {
        var active = true
    }

    // Dates are derived fields of the models (rebuilt from their timestamps): they are neither written nor read.
    @JsonIgnoreType
    private abstract class Ignored

    val mapper: ObjectMapper = ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        .addMixIn(Date::class.java, Ignored::class.java)

    fun reset() {
        root = null
        registrations.onEach { it.active = false }.clear()
    }

    fun split(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }.map { key(it) }

    private fun key(k: String): String {
        if (k.isEmpty() || k.any { it in "/.#$[]" }) {
            throw DatabaseException("Invalid key: $k. Keys must not be empty or contain '/', '.', '#', '$', '[', or ']'")
        }
        return k
    }

    fun get(path: List<String>): Any? {
        var node = root
        for (s in path) node = (node as? Map<*, *>)?.get(s) ?: return null
        return node
    }

    /** Applies the writes as one update, then tells the listeners whose data changed. */
    fun write(writes: List<Pair<List<String>, Any?>>) {
        val now = System.currentTimeMillis()
        for ((path, value) in writes) put(path, normalize(value, now, path))
        for (r in registrations.toList()) {
            if (writes.none { (p, _) -> related(p, r.query.path) }) continue
            val snapshot = r.query.snapshot()
            if (!snapshot.sameAs(r.last)) {
                r.last = snapshot
                deliver(r, snapshot)
            }
        }
    }

    fun listen(query: Query, listener: ValueEventListener, once: Boolean) {
        val snapshot = query.snapshot()
        val r = Registration(query, listener, snapshot)
        if (!once) registrations += r
        deliver(r, snapshot)
    }

    fun unlisten(query: Query, listener: ValueEventListener) {
        registrations.removeAll { r ->
            (r.listener === listener && r.query.path == query.path && r.query.spec == query.spec).also { if (it) r.active = false }
        }
    }

    private fun deliver(r: Registration, snapshot: DataSnapshot) {
        onMain { if (r.active) r.listener.onDataChange(snapshot) }
    }

    private fun related(a: List<String>, b: List<String>): Boolean {
        val n = minOf(a.size, b.size)
        return a.subList(0, n) == b.subList(0, n)
    }

    @Suppress("UNCHECKED_CAST")
    private fun put(path: List<String>, value: Any?) {
        if (path.isEmpty()) {
            root = value
            return
        }
        if (root !is HashMap<*, *>) root = HashMap<String, Any>()
        val chain = mutableListOf(root as HashMap<String, Any>)
        for (s in path.dropLast(1)) {
            val next = chain.last()[s] as? HashMap<String, Any> ?: HashMap<String, Any>().also { chain.last()[s] = it }
            chain += next
        }
        if (value == null) chain.last().remove(path.last()) else chain.last()[path.last()] = value
        // Firebase keeps no empty nodes
        for (i in chain.size - 1 downTo 1) {
            if (chain[i].isNotEmpty()) break
            chain[i - 1].remove(path[i - 1])
        }
        if (chain[0].isEmpty()) root = null
    }

    /** The stored form of a value: null removes, whole numbers are Long, models become maps of their properties. */
    private fun normalize(value: Any?, now: Long, at: List<String>): Any? = when (value) {
        null, is String, is Boolean -> value
        is CharSequence -> value.toString()
        is Int, is Long, is Short, is Byte -> (value as Number).toLong()
        is Double, is Float -> value.toDouble().let { if (it % 1.0 == 0.0 && Math.abs(it) < 9e15) it.toLong() else it }
        is Map<*, *> ->
            if (value.size == 1 && value[".sv"] == "timestamp") now
            else if (value.size == 1 && value[".sv"] is Map<*, *>) {
                val delta = (value[".sv"] as Map<*, *>)["increment"] as Long
                ((get(at) as? Long) ?: 0L) + delta
            } else HashMap<String, Any>().apply {
                for ((k, v) in value) normalize(v, now, at + k.toString())?.let { this[key(k.toString())] = it }
            }.ifEmpty { null }
        is Collection<*> -> normalize(value.withIndex().associate { "${it.index}" to it.value }, now, at)
        is Array<*> -> normalize(value.toList(), now, at)
        else -> normalize(mapper.convertValue(value, Map::class.java), now, at)
    }

    fun copy(value: Any?): Any? =
        if (value is Map<*, *>) HashMap<String, Any?>().also { m -> for ((k, v) in value) m[k as String] = copy(v) } else value

    /** Firebase's key order: keys that are 32-bit integers first, by value, then the rest as strings. */
    val keyOrder = Comparator<String> { a, b ->
        val x = intKey(a)
        val y = intKey(b)
        when {
            x != null && y != null -> x.compareTo(y)
            x != null -> -1
            y != null -> 1
            else -> a.compareTo(b)
        }
    }

    private fun intKey(key: String): Int? = if (key.matches(Regex("-?(0|[1-9][0-9]{0,9})"))) key.toIntOrNull() else null

    private fun rank(value: Any?) = when (value) {
        null -> 0
        false -> 1
        true -> 2
        is Number -> 3
        is String -> 4
        else -> 5
    }

    /** Firebase's value order: null, false, true, numbers ascending, strings, then objects. */
    fun compare(a: Any?, b: Any?): Int {
        val byRank = rank(a).compareTo(rank(b))
        if (byRank != 0) return byRank
        return when (a) {
            is Number -> a.toDouble().compareTo((b as Number).toDouble())
            is String -> a.compareTo(b as String)
            else -> 0
        }
    }
}
