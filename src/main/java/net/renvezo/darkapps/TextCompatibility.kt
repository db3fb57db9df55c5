/*
 * Provides string helpers whose notion of whitespace excludes the non-breaking spaces. strip trims
 * and isBlank tests with that narrower set. split follows the splitting rules noted on it.
 */
package net.renvezo.darkapps

internal object TextCompatibility {
    // Non-breaking spaces are not treated as whitespace.
    private fun isWhitespace(value: Char) = value.isWhitespace() &&
        value != '\u00A0' && value != '\u2007' && value != '\u202F'

    fun strip(value: String): String {
        var start = 0
        var end = value.length - 1
        // For an all-whitespace string start moves past end, so the substring is empty.
        while (start <= end && isWhitespace(value[start])) start++
        while (end >= start && isWhitespace(value[end])) end--
        return value.substring(start, end + 1)
    }

    /**
     * An empty sequence counts as blank.
     */
    fun isBlank(value: CharSequence) = value.all(::isWhitespace)

    // Mirrors Java's String.split: drops a leading empty match and trailing empty parts.
    fun split(value: String, regex: String): Array<String> {
        val pattern = Regex(regex)
        // Empty input yields one empty element, not an empty array.
        if (value.isEmpty()) return arrayOf("")
        val parts = pattern.split(value)
        // Only a zero-width match at index 0 creates the leading empty part that is dropped.
        val leadingEmpty = pattern.find(value)?.let { it.range.first == 0 && it.value.isEmpty() } == true
        var end = parts.size
        // E.g. "a,b,," split on "," gives a, b, "", "" and is trimmed to a, b.
        while (end > (if (leadingEmpty) 1 else 0) && parts[end - 1].isEmpty()) end--
        return parts.subList(if (leadingEmpty) 1 else 0, end).toTypedArray()
    }
}
