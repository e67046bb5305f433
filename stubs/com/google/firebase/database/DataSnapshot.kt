// Stand-in for the Realtime Database client's DataSnapshot, ValueEventListener, DatabaseError and DatabaseException
// (com.google.firebase:firebase-database): an immutable copy of a subtree of FirebaseDatabase.kt's tree, with its
// children in query order and getValue(Class) mapping it onto a model class (Jackson).
package com.google.firebase.database

class DataSnapshot internal constructor(val key: String?, private val data: Any?, private val order: List<String>? = null) {

    /** Long, Double, String, Boolean, a HashMap of the children, or null. */
    val value: Any?
        get() = Tree.copy(data)

    val children: Iterable<DataSnapshot>
        get() = keys().map { DataSnapshot(it, (data as Map<*, *>)[it]) }

    val childrenCount: Long
        get() = (data as? Map<*, *>)?.size?.toLong() ?: 0L

    fun exists(): Boolean = data != null

    fun child(path: String): DataSnapshot {
        val segments = Tree.split(path)
        return DataSnapshot(segments.lastOrNull() ?: key, at(data, segments))
    }

    /** The data as an instance of [valueType]: unknown keys are ignored, missing ones keep the class's defaults. */
    fun <T> getValue(valueType: Class<T>): T? = data?.let { Tree.mapper.convertValue(Tree.copy(it), valueType) }

    internal fun sameAs(other: DataSnapshot) = data == other.data && keys() == other.keys()

    @Suppress("UNCHECKED_CAST")
    private fun keys(): List<String> = order ?: (data as? Map<String, *>)?.keys?.sortedWith(Tree.keyOrder) ?: emptyList()

    override fun toString() = "DataSnapshot { key = $key, value = $data }"

    internal companion object {
        fun at(node: Any?, path: List<String>): Any? = path.fold(node) { n, s -> (n as? Map<*, *>)?.get(s) }
    }
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}

class DatabaseError internal constructor(val message: String) {
    fun toException() = DatabaseException(message)
}

class DatabaseException(message: String) : RuntimeException(message)
