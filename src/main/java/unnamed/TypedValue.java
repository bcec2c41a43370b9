/*
 * Carries a value as a string plus a type code, and getValue converts it back; for example, INT
 * with "12" gives Integer 12. A RequestHandler returns one; Remote requires its action field to be
 * the request it answers, then attaches it to the reply.
 */
package unnamed;

/**
 * 用以参数交换的数据对象
 * 
 *
 */
public final class TypedValue {
    public static final int BOOLEAN = 1;
    public static final int INT = 2;
    public static final int LONG = 3;
    public static final int DOUBLE = 4;
    public static final int STRING = 5;

    public int type;
    /**
     * Must be the exact request Action being answered, or Remote.onData throws.
     */
    public Action action;

    String value;

    TypedValue(int type, String value) {
        this.type = type;
        this.value = value;
    }

    TypedValue(boolean value) {
        this.type = BOOLEAN;
        this.value = String.valueOf(value);
    }

    /**
     * Defaults to type INT with a fixed value computed from a constant expression.
     */
    public TypedValue() {
        this.type = INT;
        this.value = String.valueOf(11 * 4 + 5);
    }

    /**
     * INT, LONG and DOUBLE throw NumberFormatException on a non-numeric value; BOOLEAN gives false
     * for anything but "true"; an unknown type gives null.
     */
    public final Object getValue() {
        switch (type) {
        case BOOLEAN:
            return Boolean.valueOf(value);

        case INT:
            return Integer.valueOf(value);

        case LONG:
            return Long.valueOf(value);

        case DOUBLE:
            return Double.valueOf(value);

        case STRING:
            return String.valueOf(value);

        default:
            return null;
        }
    }

    /**
     * For example, a BOOLEAN true prints "{type=BOOLEAN value=true}".
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("{type=");

        switch (type) {
        case BOOLEAN:
            sb.append("BOOLEAN");
            break;

        case DOUBLE:
            sb.append("DOUBLE");
            break;

        case INT:
            sb.append("INT");
            break;

        case LONG:
            sb.append("LONG");
            break;

        case STRING:
            sb.append("STRING");
            break;

        default:
            sb.append("UNKNOWN");
            break;
        }

        sb.append(" value=").append(value).append("}");

        return sb.toString();
    }
}
