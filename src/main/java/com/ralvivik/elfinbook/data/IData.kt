package com.ralvivik.elfinbook.data

/**
 * 应用非空字段变更
 * @param original 对比用的字段值
 * @param current 当前字段值
 * @param updated 需要更新的字段值
 * @return 更新后的字段值
 */
fun <T> applyNonNullFiled(original: T, current: T, updated: T): T {
    // Keeps current if it changed from original; otherwise takes updated, e.g. (1, 1, 2) gives 2
    // and (1, 3, 2) gives 3.
    return if (current == original) updated else current
}
/**
 * 应用可空的内容
 */
fun <T> applyNullableFiled(original: T, current: T, updated: T): T {
    return if (current == original) updated else current
}
fun <T> applyRowIdFiled(original: T, current: T, updated: T): T {
    // Nothing to apply, so current stays even if null.
    if (original == null && updated == null) return current
    // A null current never wins; updated is tried first, then original.
    if (current == null) return updated ?: original
    return if (current == original) updated else current
}
