/*
 * Enumerates form field kinds, each bound to a short string code returned by getCode. The codes
 * are distinct across all constants, so each code names one constant. Most codes are upper-case
 * letters, and the last four constants use lower-case words.
 */
package eu.fenrifen.mbd.backend.models;

public enum FieldType {
    UNDEFINED(""),

    /**
     * Список
     */
    LIST_UNIQUE("L"),

    LIST_MULTIPLE("M"),

    LIST_MULTIPLE_INLINE("C"),

    /**
     * значение с точкой, например 12.41
     */
    FLOAT("D"),

    /**
     * значение-диапазон, например 10-20.7
     */
    FLOAT_RANGE("DR"),

    /**
     * целое значение
     */
    INTEGER("I"),

    /**
     * целое значение-диапазон
     */
    INTEGER_RANGE("IR"),

    /**
     * строка
     */
    STRING("S"),

    TEXT("Z"),

    TITLE("ST"),

    /**
     * выбор дня, месяца, и года
     */
    DATE("T"),

    /**
     * ссылка
     */
    URL("U"),

    /**
     * Так/нет или да/нет
     */
    BOOLEAN("B"),

    PAGE_TITLE("PT"),

    EMAIL("EM"),

    BOOLEAN_GROUP("BG"),

    PHONE_GROUP("PG"),

    DIVIDER("DI"),

    /**
     * индекс, 123456
     */
    ZIP_CODE("ZIP"),

    /**
     * пароль
     */
    PASSWORD("P"),

    GROUP_TITLE("GT"),

    PHOTO("PH"),

    HEADLINE3("H3"),

    HEADLINE4("H4"),

    BODY1("B1"),

    WARNING("W"),

    BUTTON("BTN"),

    HIDDEN("H"),

    LIST_CATEGORY("LC"),

    LABEL("text"),

    LINE("line"),

    PICTURE("picture"),

    TABLE("table");

    /**
     * Set once per constant by the constructor; any new constant needs a code not already used, or
     * two kinds share one code.
     */
    private final String code;

    FieldType(String code) {
        this.code = code;
    }

    public final String getCode() {
        return code;
    }
}
