/*
 * Extension functions that forward method, field, class and name lookups to DexSymbols, so callers
 * can write them as calls on the receiver.
 */
package net.renvezo.darkapps.compat

import java.io.File
import java.lang.reflect.Member

internal fun Class<*>.compatibleDeclaredMethod(name: String?, vararg params: Class<*>) =
    DexSymbols.declaredMethod(this, name, *params)

internal fun Class<*>.compatibleMethod(name: String?, vararg params: Class<*>) =
    DexSymbols.publicMethod(this, name, *params)

internal fun Class<*>.compatibleDeclaredField(name: String?) = DexSymbols.declaredField(this, name)

internal fun Class<*>.compatibleField(name: String?) = DexSymbols.publicField(this, name)

/**
 * Always passes false as the second argument to findClass.
 */
internal fun ClassLoader.compatibleClass(name: String?) = DexSymbols.findClass(name, false, this)

internal fun Class<*>.compatibleName() = DexSymbols.logicalName(this)

/**
 * File, Thread and Package names are returned as they are, without going through DexSymbols.
 */
internal fun File.compatibleName(): String = name

internal fun Thread.compatibleName(): String = name

internal fun Package.compatibleName(): String = name

internal fun Member.compatibleName() = DexSymbols.memberName(this)
