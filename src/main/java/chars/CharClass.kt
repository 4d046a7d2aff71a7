/*
 * Sorts a character into letter, digit, whitespace or other, tested in that order; classify never
 * yields UNINITIALIZED.
 */
package chars

enum class CharClass { UNINITIALIZED, LETTER, DIGIT, WHITESPACE, OTHER }

object CharClasses {
    fun classify(c: Char): CharClass = when {
        c.isLetter() -> CharClass.LETTER
        c.isDigit() -> CharClass.DIGIT
        c.isWhitespace() -> CharClass.WHITESPACE
        else -> CharClass.OTHER
    }
}
