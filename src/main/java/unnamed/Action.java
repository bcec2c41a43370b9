/*
 * Models one protocol message as a mutable object whose name must come from a fixed list, and
 * converts it to and from newline-separated text. fromName or create build an action, and the
 * setters fill the arguments or a BOOLEAN response. toString writes the text and parse rebuilds an
 * equal action from it. Both parse and createResponse link the response back to its action.
 */
package unnamed;

/**
 * 控制端与设备之间交换的动作
 * <p>
 * Sent as text in the line format Command uses: the name on the first line, then one "key value"
 * line per set field (strArg, intArg, data, responseType, responseValue).
 */
public final class Action {
    /**
     * Every name an action can carry. Names are always taken from here, so callers can compare
     * them with ==.
     */
    private static final String[] NAMES = { "connect", "connect_response", "view", "play", "play_response",
            "pause", "pause_response", "stop", "forword", "backword", "volulmn_down", "volulmn_up", "set_volumn",
            "get_volumn", "get_volumn_response", "mute", "mute_response", "unmute", "unmute_response",
            "full_screen", "full_screen_response", "origin", "origin_response", "check_full_screen",
            "check_full_screen_response", "get_duration", "get_duration_response", "message", "start_chat",
            "start_chat_response", "stop_chat", "stop_chat_response" };

    public String name;
    public String strArg;
    public int intArg;
    /**
     * Tells an explicit 0 apart from an unset value. toString writes the intArg line only after
     * setIntArg, and parse calls setIntArg only when the line is present.
     */
    boolean hasIntArg = false;
    public String data;
    public TypedValue response;

    /**
     * Private, so every name is one of the strings in NAMES.
     */
    private Action(String name) {
        this.name = name;
    }

    /**
     * Returns a new action with the known name equal to the given one, or null for an unknown name.
     */
    public static Action fromName(String name) {
        // Linear search. A null name matches nothing and returns null.
        for (String known : NAMES) {
            if (known.equals(name)) {
                return new Action(known);
            }
        }

        return null;
    }

    /**
     * Like fromName, but an unknown name throws.
     */
    public static Action create(String name) {
        Action act = fromName(name);

        if (act == null)
            throw new IllegalArgumentException(name + " is not an action");

        return act;
    }

    /**
     * Reads the text toString writes. An unknown name, or a following line with no space or one
     * starting with a space, throws IllegalArgumentException; unknown keys are skipped.
     */
    public static Action parse(String raw) {
        // For example, "play\nintArg 5" becomes name play with intArg 5 and hasIntArg true. Values
        // must not contain a newline, since the split would break them into extra lines. An empty
        // text fails in create.
        String[] tokens = raw.split("\n");
        Action act = create(tokens[0]);
        int responseType = 0;
        String responseValue = null;

        for (int i = 1; i < tokens.length; i++) {
            int index = tokens[i].indexOf(' ');

            // An index of -1 means there is no space and 0 means a leading space; both are
            // rejected.
            if (index <= 0 || index >= tokens[i].length()) {
                throw new IllegalArgumentException("invalid format : " + tokens[i]);
            }

            String key = tokens[i].substring(0, index);
            // The value is everything after the first space and may be empty, so "data " gives an
            // empty string.
            String value = tokens[i].substring(index + 1);
            try {
                if (key.equals("strArg")) {
                    act.strArg = value;
                } else if (key.equals("intArg")) {
                    act.setIntArg(Integer.parseInt(value));
                } else if (key.equals("data")) {
                    act.data = value;
                } else if (key.equals("responseType")) {
                    responseType = Integer.parseInt(value);
                } else if (key.equals("responseValue")) {
                    responseValue = value;
                }
            } catch (NumberFormatException e) {
                // A non-numeric intArg or responseType becomes IllegalArgumentException rather
                // than NumberFormatException.
                throw new IllegalArgumentException("invalid format : " + tokens[i]);
            }
        }

        // A responseType line without a responseValue line is dropped. A missing type defaults to
        // 0.
        if (responseValue != null) {
            act.response = new TypedValue(responseType, responseValue);
            act.response.action = act;
        }

        return act;
    }

    public final void setIntArg(int value) {
        intArg = value;
        hasIntArg = true;
    }

    /**
     * The same as setIntArg: the value travels as the intArg line.
     */
    public final void setValue(int value) {
        setIntArg(value);
    }

    /**
     * Sets a BOOLEAN response on this action.
     */
    public final void setFlag(boolean flag) {
        response = createResponse(flag);
    }

    /**
     * Builds a BOOLEAN response tied to this action, as RequestHandler.onRequest must return it.
     */
    public final TypedValue createResponse(boolean flag) {
        TypedValue tv = new TypedValue(flag);
        tv.action = this;
        return tv;
    }

    /**
     * Fields are written in a fixed order, and null or unset ones are left out. An intArg of 0 is
     * still written once it has been set.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(name);

        if (strArg != null) {
            sb.append("\nstrArg ").append(strArg);
        }

        if (hasIntArg) {
            sb.append("\nintArg ").append(intArg);
        }

        if (data != null) {
            sb.append("\ndata ").append(data);
        }

        if (response != null) {
            sb.append("\nresponseType ").append(response.type);
            sb.append("\nresponseValue ").append(response.value);
        }

        return sb.toString();
    }
}
