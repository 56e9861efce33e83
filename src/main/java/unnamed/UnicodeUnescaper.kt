/*
 * Turns each backslash-u escape into the character its four hex digits give, copies all other text
 * unchanged, and reads null as empty.
 */
package unnamed

class UnicodeUnescaper {
    companion object {
        fun unescapeUnicode(string: String?): String {
            val input: String = string ?: ""
            // A string without an escape is returned as it is, skipping the scan.
            if (!input.contains("\\u")) return input

            val builder = StringBuffer(1000)
            println(input.length)
            var i = 0

            // Each "\\u" followed by four lowercase hex digits is read as one character; any other
            // character is copied as it is
            while (i < input.length) {
                // An escape with fewer than four characters after it is copied literally.
                if (!input.startsWith("\\u", i) || i + 6 > input.length) {
                    builder.append(input[i])
                    i++
                    continue
                }
                var l = 0

                val word0 = input.substring(i, i + 6)
                val word = word0.substring(2)

                // Digits are weighted by powers of 16 from the right, so "0041" gives 4*16+1 = 65,
                // the letter A.
                for (ai in 0..word.length -1) {
                    var c = word[ai].toInt()
                    l += when(c) {
                        97 -> 10
                        98 -> 11
                        99 -> 12
                        100 -> 13
                        101 -> 14
                        102 -> 15
                        else -> c - 48
                    } * Math.pow(16.0, (word.length - ai -1).toDouble()).toInt()
                }

                builder.append(l.toChar())
                // Resume after the six-character escape.
                i += 6
            }

            return builder.toString()

        }
    }
}
