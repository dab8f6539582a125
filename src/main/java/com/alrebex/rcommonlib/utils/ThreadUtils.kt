/*
 * Holds small helpers: a null filter, a main-thread check that compares the current Looper with
 * the main Looper, and Boolean infix functions that run a block on true or on false and return the
 * same Boolean so calls can chain. ThreadUtils wraps these, and whenTrue with otherwise forms an
 * if-else pair.
 */
package com.alrebex.rcommonlib.utils

import android.os.Looper

/**
 * The list is presized to the input size, so when nulls are dropped it keeps spare capacity.
 */
fun <T : Any> toNonNullList(other: Collection<T?>): List<T> {
    return other.filterNotNullTo(ArrayList<T>(other.size))
}

/**
 * 判断当前线程是不是主线程
 */
val isMainThread: Boolean
    get() = Looper.myLooper() == Looper.getMainLooper()




infix fun Boolean.runIfTrue(blockTrue: () -> Unit): Boolean {
    if (this) {
        blockTrue.invoke()
    }
    return this
}

/**
 * A thread with no Looper gets null from myLooper(), so this is true for it.
 */
val isNotMainThread: Boolean
    get() = !isMainThread
infix fun Boolean.runIfFalse(blockFalse: () -> Unit): Boolean {
    if (!this) {
        blockFalse.invoke()
    }
    return this
}

object ThreadUtils {

    /**
     * whenTrue(c) { a }.otherwise { b } runs a when c is true and b otherwise, never both.
     */
    fun whenTrue(condition: Boolean, block: () -> Unit): Otherwise = Otherwise(condition.runIfTrue(block))

    fun runIf(condition: Boolean, block: () -> Unit): Boolean = condition.runIfTrue(block)

    /**
     * 条件未成立（尚未完成）时才执行
     */
    fun dispatch(done: Boolean, block: () -> Unit): Boolean = done.runIfFalse(block)

    class Otherwise(private val condition: Boolean) {
        fun otherwise(block: () -> Unit): Boolean = condition.runIfFalse(block)
    }
}
