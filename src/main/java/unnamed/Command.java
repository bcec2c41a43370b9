/*
 * Parses and formats the newline-separated text commands used in multicast device search. The
 * first line must be one of a fixed set of command words. Each later line is "key value", split at
 * the first space; name, strArg and intArg are kept and other keys are ignored. toString writes
 * the command plus its strArg and intArg lines (never name), in the format SearchPacketListener
 * sends and SearchResponseListener parses.
 */
package unnamed;

public final class Command {
    String command;
    String argument;
    /**
     * Stays false when intArg is absent or not a valid int, so number is only meaningful when this
     * is true.
     */
    boolean hasNumber = false;
    int number;
    String name;

    Command(String raw) {
        parse(raw);
    }

    /**
     * 解析命令
     */
    private void parse(String raw) {
        String[] tokens = raw.split("\n");
        if (tokens.length > 0) {
            // The literal is assigned rather than tokens[0], so command is always an interned
            // constant and the == checks in equals and in the listeners match.
            if (tokens[0].equals("connect")) {
                command = "connect";
            } else if (tokens[0].equals("connect_respose")) {
                command = "connect_respose";
            } else if (tokens[0].equals("disconnect")) {
                command = "disconnect";
            } else if (tokens[0].equals("search")) {
                command = "search";
            } else if (tokens[0].equals("search_response")) {
                command = "search_response";
            }

            int index;
            for (int i = 1; i < tokens.length; i++) {
                index = tokens[i].indexOf(' ');

                // Rejects lines with no space (index -1) or an empty key (index 0); for example
                // "intArg 5" gives key "intArg" and value "5", while "intArg" alone throws.
                if (index <= 0 || index >= tokens[i].length()) {
                    throw new IllegalArgumentException("invalid format : " + tokens[i]);
                }

                String key = tokens[i].substring(0, index);
                String value = tokens[i].substring(index + 1);
                if (key.equals("name")) {
                    name = value;
                } else if (key.equals("strArg")) {
                    argument = value;
                } else if (key.equals("intArg")) {
                    // A bad number such as "intArg x" is ignored quietly, leaving hasNumber false.
                    try {
                        number = Integer.valueOf(value).intValue();
                        hasNumber = true;
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }

        // Thrown when the first line is not a recognized command word, including empty input.
        if (command == null)
            throw new IllegalArgumentException(raw + " is not a command");
    }

    /**
     * {@inheritDoc}
     */
    public final boolean equals(Object obj) {
        // Compares command by identity, argument null-safely, plus hasNumber and number; name is
        // not compared.
        return this == obj || ((obj instanceof Command) && ((Command) obj).command == command && (argument == ((Command) obj).argument || (argument != null && ((Command) obj).argument != null && argument.equals(((Command) obj).argument))) && hasNumber == ((Command) obj).hasNumber && number == ((Command) obj).number);
    }

    /**
     * {@inheritDoc}
     */
    public final String toString() {
        // For example, command "search_response" with argument "box" and number 5000 gives
        // "search_response\nstrArg box\nintArg 5000".
        StringBuilder sb = new StringBuilder();
        sb.append(command);

        if (argument != null) {
            sb.append("\nstrArg ").append(argument);
        }

        if (hasNumber) {
            sb.append("\nintArg ").append(number);
        }

        return sb.toString();
    }
}
