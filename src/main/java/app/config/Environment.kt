package app.config

enum class Environment(val label: String) {

    Prod("prod"),
    Qa("qa");

    companion object {

        /**
         * Exact, case-sensitive match against each label; any other string gives null so callers
         * can choose their own fallback.
         */
        fun fromLabel(label: String): Environment? {
            return when {
                label.contentEquals(Qa.label) -> Qa
                label.contentEquals(Prod.label) -> Prod
                else -> null
            }
        }

        /**
         * The environment a launch URI's host names: its first label, so "qa" and
         * "qa.example" both give Qa; any other host gives null.
         */
        fun fromHost(host: String): Environment? {
            return fromLabel(host.substringBefore('.'))
        }

        fun getDefault(): Environment {
            return Prod
        }
    }
}
