/*
 * Helpers that turn values and field types into SQL text and collect all of a class's fields.
 */
package com.alrebex.rcommonlib.freeza.manager

import java.lang.reflect.Field
import java.util.ArrayList

/**
 * Only String, Long, Double and Int pass; any other type, such as Boolean or ByteArray, throws. So
 * 5L becomes "5".
 */
fun toSqlArgument(param: Any): String {
    if (param !is String && param !is Long && param !is Double && param !is Int) {
        throw IllegalArgumentException("Not support special argument $param.")
    }
    return param.toString()
}

fun getSqlType(columnField: Field): String {
    return when (columnField.type) {
        String::class.java -> {
            "TEXT"
        }
        Int::class.java -> {
            "INTEGER"
        }
        Long::class.java -> {
            "BIGINT"
        }
        Double::class.java -> {
            "DOUBLE"
        }
        ByteArray::class.java -> {
            "BLOB"
        }
        else -> {
            throw IllegalAccessException("Not support db column type.")
        }
    }
}

/**
 * Subclass fields come first, then those of each superclass up to Object, private and static
 * fields included.
 */
fun Class<Any>.getAllFields(): List<Field> {
    val list = ArrayList<Field>()
    list.addAll(this.declaredFields)
    var superClass: Class<*>? = this.superclass
    while (superClass != null) {
        list.addAll(superClass.declaredFields)
        superClass = superClass.superclass
    }
    return list
}
