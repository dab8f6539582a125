package com.alrebex.rcommonlib.freeza.internal

// Creates an instance without calling a constructor (sun.misc.Unsafe.allocateInstance).
abstract class InstanceCreator {

    abstract fun <T> newInstance(clazz: Class<T>): T

    companion object {
        fun create(): InstanceCreator {
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val field = unsafeClass.getDeclaredField("theUnsafe")
            field.isAccessible = true
            val unsafe = field.get(null)
            val allocateInstance = unsafeClass.getMethod("allocateInstance", Class::class.java)
            return object : InstanceCreator() {
                @Suppress("UNCHECKED_CAST")
                override fun <T> newInstance(clazz: Class<T>): T = allocateInstance.invoke(unsafe, clazz) as T
            }
        }
    }
}
