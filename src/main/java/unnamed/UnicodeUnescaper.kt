package unnamed

class UnicodeUnescaper {
    companion object {
        fun unescapeUnicode(string: String?): String {
            val input: String = string ?: ""
            if (!input.contains("\\u")) return input

            val builder = StringBuffer(1000)
            println(input.length)
            var i = 0

            // Each 6-character chunk is read as "\\u" followed by four lowercase hex digits
            while (i < input.length - 5) {
                var l = 0

                val word0 = input.substring(i, i + 6)
                val word = word0.substring(2)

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
                i += 6
            }

            return builder.toString()

        }
    }
}
