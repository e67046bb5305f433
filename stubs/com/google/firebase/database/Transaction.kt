// Stand-in for the Realtime Database client's transactions (com.google.firebase:firebase-database): runTransaction
// (in Query.kt) hands the handler a MutableData copy of the data at a reference and writes back what it returns as one
// write. The in-memory tree has no competing writers, so the handler runs once.
package com.google.firebase.database

object Transaction {
    interface Handler {
        fun doTransaction(currentData: MutableData): Result

        fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?)
    }

    class Result internal constructor(internal val data: MutableData)

    @JvmStatic
    fun success(resultData: MutableData) = Result(resultData)
}

/** A path into a copy of the data that the transaction changes; children made by child() write into the same copy. */
class MutableData internal constructor(private val copy: Array<Any?>, private val path: List<String>) {

    var value: Any?
        get() = Tree.copy(DataSnapshot.at(copy[0], path))
        set(value) {
            copy[0] = with(copy[0], path, value)
        }

    val childrenCount: Long
        get() = (DataSnapshot.at(copy[0], path) as? Map<*, *>)?.size?.toLong() ?: 0L

    fun child(path: String): MutableData = MutableData(copy, this.path + Tree.split(path))

    fun <T> getValue(valueType: Class<T>): T? = value?.let { Tree.mapper.convertValue(it, valueType) }

    private fun with(node: Any?, path: List<String>, value: Any?): Any? {
        if (path.isEmpty()) return value
        val map = HashMap<String, Any?>()
        (node as? Map<*, *>)?.forEach { (k, v) -> map[k as String] = v }
        map[path[0]] = with(map[path[0]], path.drop(1), value)
        return map
    }
}
